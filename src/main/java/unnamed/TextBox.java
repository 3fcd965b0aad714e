package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * A text area of some rows, its text wrapped at spaces. FIRE edits the text in the phone's own
 * editor; OK there keeps the typed text, Cancel the old one.
 */
public class TextBox extends Item {
	private static final Command OK = new Command("OK", Command.OK, 1);
	private static final Command CANCEL = new Command("Cancel", Command.CANCEL, 2);

	private String text;
	private int rows;
	private int columns = 10;
	private boolean editable = true;

	/**
	 * A box showing a text, such as an alert's message; it takes no focus.
	 */
	public TextBox(String text, int rows) {
		this.text = text == null ? "" : text;
		this.rows = rows;
	}

	/**
	 * An area to type in.
	 */
	public TextBox(int rows, int columns) {
		this("", rows);
		this.columns = columns;
		setFocusable(true);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	/**
	 * The style the text is drawn in when not focused.
	 */
	public Insets getFieldStyle() {
		return getStyle();
	}

	/**
	 * A text that is not editable is shown but FIRE is left to the screen.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean keyPressed(int gameAction) {
		if (gameAction != Canvas.FIRE || !editable) {
			return false;
		}
		final javax.microedition.lcdui.TextBox editor = new javax.microedition.lcdui.TextBox(null,
				text, Math.max(160, text.length()), TextField.ANY);
		editor.addCommand(OK);
		editor.addCommand(CANCEL);
		editor.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == OK) {
					setText(editor.getString());
				}
				Platform.getInstance().showCanvas();
			}
		});
		Platform.getInstance().showNative(editor);
		return true;
	}

	/**
	 * rows is the least height: a longer text adds the rows it wraps to at the width laid out.
	 */
	public Dimension getPreferredSize() {
		Font font = getStyle().getFont();
		int width = columns * font.charWidth('W');
		Dimension padded = withPadding(0, 0);
		int lines = wrap(font, getWidth() > 0 ? getWidth() - padded.getWidth() : width).size();
		return withPadding(width, Math.max(rows, lines) * font.getHeight());
	}

	public void paint(Painter p) {
		super.paint(p);
		Insets s = currentStyle();
		boolean rtl = isRightToLeft();
		Font font = s.getFont();
		int x = s.getInset(rtl, 1);
		int y = s.getInset(rtl, 0);
		Vector lines = wrap(font, getWidth() - x - s.getInset(rtl, 3));
		p.setColor(s.getColor());
		for (int i = 0; i < lines.size() && y < getHeight(); i++) {
			p.drawString((String) lines.elementAt(i), x, y, font);
			y += font.getHeight();
		}
	}

	// The text in lines no wider than width, broken at spaces and newlines where it can be
	private Vector wrap(Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = start;
			int lastSpace = -1;
			while (end < text.length() && text.charAt(end) != '\n'
					&& font.stringWidth(text.substring(start, end + 1)) <= width) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
				end = lastSpace;
			}
			if (end == start && text.charAt(end) != '\n') {
				end++;
			}
			lines.addElement(text.substring(start, end));
			start = end < text.length() && (text.charAt(end) == '\n' || text.charAt(end) == ' ') ? end + 1 : end;
		}
		return lines;
	}
}
