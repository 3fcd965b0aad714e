package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A combo box: one line showing the selected value. FIRE pops up the list of values; FIRE there
 * closes it with the value chosen.
 */
public class ListScreen extends ComboBoxWidget {

	public ListScreen() {
	}

	ListScreen(ListModel model) {
		super(model);
	}

	public void append(String value) {
		getModel().addItem(value);
	}

	public void addItem(String value) {
		append(value);
	}

	/**
	 * Selects the value, appending it first if the list lacks it.
	 */
	public void add(String value) {
		if (getModel().indexOf(value) < 0) {
			append(value);
		}
		setSelectedIndex(getModel().indexOf(value));
	}

	public Object getSelectedValue() {
		return getModel().getItem(getSelectedIndex());
	}

	protected ComboBoxWidget createComboBox() {
		ComboBoxWidget comboBox = new ComboBoxImpl(getModel(), false);
		comboBox.setRenderer(getRenderer());
		return comboBox;
	}

	public boolean keyPressed(int gameAction) {
		if (gameAction != Canvas.FIRE) {
			return false;
		}
		final BaseForm popup = new BaseForm();
		popup.setLayout(new BorderLayout());
		ComboBoxWidget list = createComboBox();
		list.setListener(new CommandListener2() {
			public void handleCommand(CommandEvent event) {
				popup.dismiss();
			}
		});
		popup.add("Center", list);
		popup.show();
		return true;
	}

	/**
	 * Focuses the combo box and opens its list.
	 */
	public void pointerPressed(int x, int y) {
		getScreen().setFocused(this);
		keyPressed(Canvas.FIRE);
	}

	public Dimension getPreferredSize() {
		Font font = getStyle().getFont();
		int width = 0;
		for (int i = 0; i < getModel().size(); i++) {
			width = Math.max(width, font.stringWidth(getModel().getItem(i).toString()));
		}
		return withPadding(width + font.getHeight(), font.getHeight());
	}

	/**
	 * The selected value, and a triangle pointing down at the right.
	 */
	public void paint(Painter p) {
		paintBackground(p);
		Insets s = currentStyle();
		boolean rtl = isRightToLeft();
		Font font = s.getFont();
		int x = s.getInset(rtl, 1);
		int y = s.getInset(rtl, 0);
		int h = font.getHeight();
		p.setColor(s.getColor());
		if (getSelectedIndex() >= 0) {
			p.drawString(getSelectedValue().toString(), x, y, font);
		}
		int right = getWidth() - s.getInset(rtl, 3);
		Graphics g = p.getGraphics();
		g.fillTriangle(right - h + h / 4, y + h / 3, right - h / 4, y + h / 3, right - h / 2, y + h - h / 3);
	}
}
