package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;

/**
 * A month calendar with one chosen day, at first today. LEFT and RIGHT move a day, UP and DOWN a
 * week within the month (past its edge the focus moves on); FIRE tells the listeners, whose
 * getDate() then answers the chosen day.
 */
public class BirthdayInfo extends Item {
	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec"};
	private static final String[] DAYS = {"S", "M", "T", "W", "T", "F", "S"};
	private static final long DAY = 24L * 60 * 60 * 1000;

	private Calendar calendar = Calendar.getInstance();

	public BirthdayInfo() {
		// noon, so that a step of 24 hours always lands on the next day
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		setFocusable(true);
	}

	public Date getDate() {
		return calendar.getTime();
	}

	private void move(int days) {
		calendar.setTime(new Date(calendar.getTime().getTime() + days * DAY));
		calendar.set(Calendar.HOUR_OF_DAY, 12);
	}

	private int daysInMonth() {
		int month = calendar.get(Calendar.MONTH);
		if (month == 1) {
			int year = calendar.get(Calendar.YEAR);
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		}
		return month == 3 || month == 5 || month == 8 || month == 10 ? 30 : 31;
	}

	// Column (0 Sunday) of the first day of the shown month
	private int firstColumn() {
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return ((calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY - (day - 1)) % 7 + 7) % 7;
	}

	public boolean keyPressed(int gameAction) {
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		switch (gameAction) {
		case Canvas.LEFT:
			move(-1);
			return true;
		case Canvas.RIGHT:
			move(1);
			return true;
		case Canvas.UP:
			if (day <= 7) {
				return false;
			}
			move(-7);
			return true;
		case Canvas.DOWN:
			if (day + 7 > daysInMonth()) {
				return false;
			}
			move(7);
			return true;
		case Canvas.FIRE:
			fire(new CommandEvent(this, null, this, -1, -1));
			return true;
		}
		return false;
	}

	/**
	 * A touched day becomes the chosen one, then the calendar is focused and fires.
	 */
	public void pointerPressed(int x, int y) {
		Insets s = getStyle();
		boolean rtl = isRightToLeft();
		int cell = cellWidth(s);
		int line = s.getFont().getHeight() + 2;
		int row = (y - s.getInset(rtl, 0)) / line - 2;
		int column = (x - s.getInset(rtl, 1)) / cell;
		int day = row * 7 + column - firstColumn() + 1;
		if (row >= 0 && column < 7 && day >= 1 && day <= daysInMonth()) {
			move(day - calendar.get(Calendar.DAY_OF_MONTH));
		}
		super.pointerPressed(x, y);
	}

	private int cellWidth(Insets s) {
		boolean rtl = isRightToLeft();
		return Math.max(1, (getWidth() - s.getInset(rtl, 1) - s.getInset(rtl, 3)) / 7);
	}

	/**
	 * Seven columns wide, a title line, a line of day names and six weeks high.
	 */
	public Dimension getPreferredSize() {
		Font font = getStyle().getFont();
		return withPadding(7 * (font.stringWidth("30") + 4), 8 * (font.getHeight() + 2));
	}

	public void paint(Painter p) {
		super.paint(p);
		Insets s = currentStyle();
		boolean rtl = isRightToLeft();
		Font font = s.getFont();
		int cell = cellWidth(s);
		int line = font.getHeight() + 2;
		int x = s.getInset(rtl, 1);
		int y = s.getInset(rtl, 0);
		String title = MONTHS[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR);
		p.setColor(s.getColor());
		p.drawString(title, x + (7 * cell - font.stringWidth(title)) / 2, y, font);
		for (int i = 0; i < 7; i++) {
			p.drawString(DAYS[i], x + i * cell + (cell - font.stringWidth(DAYS[i])) / 2, y + line, font);
		}
		int chosen = calendar.get(Calendar.DAY_OF_MONTH);
		int first = firstColumn();
		for (int day = 1; day <= daysInMonth(); day++) {
			int cx = x + ((first + day - 1) % 7) * cell;
			int cy = y + (2 + (first + day - 1) / 7) * line;
			String text = Integer.toString(day);
			int tx = cx + (cell - font.stringWidth(text)) / 2;
			if (day == chosen) {
				// the chosen day in reverse colours
				p.fillRect(cx, cy, cell, line, s.getColor());
				p.setColor(s.getFillColor());
				p.drawString(text, tx, cy + 1, font);
				p.setColor(s.getColor());
			} else {
				p.drawString(text, tx, cy + 1, font);
			}
		}
	}
}
