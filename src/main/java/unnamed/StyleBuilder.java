package unnamed;

/**
 * The default row renderer: a label showing the value, in the focus style on the focused row
 * and the normal style on the others, numbered from 1 when asked to.
 */
public class StyleBuilder extends ScrollLabel implements Bindable {
	private boolean showNumbers;
	private boolean focusedRow;

	/**
	 * A copy of the focus style, to change and set back.
	 */
	public Insets createFocusStyle() {
		return new Insets(getFocusStyle());
	}

	public Insets getInvokingStyle() {
		return getFocusStyle();
	}

	public Insets getSelectedStyle() {
		return getFocusStyle();
	}

	public void setFocusedStyle(Insets style) {
		setFocusStyle(style);
	}

	public void setInvokingStyle(Insets style) {
		setFocusStyle(style);
	}

	public void setSelectedStyle(Insets style) {
		setFocusStyle(style);
	}

	public void setNormalStyle(Insets style) {
		setStyle(style);
	}

	public void setUnfocusedStyle(Insets style) {
		setStyle(style);
	}

	public void setReleasedStyle(Insets style) {
		setStyle(style);
	}

	public void setUnselectedStyle(Insets style) {
		setStyle(style);
	}

	public void setShowNumbers(boolean showNumbers) {
		this.showNumbers = showNumbers;
	}

	public Item getListItem(ComboBoxWidget list, Object value, int index, boolean focused) {
		setText(showNumbers ? (index + 1) + ". " + value : String.valueOf(value));
		focusedRow = focused;
		return this;
	}

	public Item getFocusedItem() {
		focusedRow = true;
		return this;
	}

	/**
	 * A row is drawn focused when bound as the focused one.
	 */
	public boolean hasFocus() {
		return focusedRow;
	}
}
