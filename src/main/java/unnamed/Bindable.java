package unnamed;

/**
 * Draws the rows of a list: one item is bound to each row's value in turn and painted there.
 */
public interface Bindable {

	/**
	 * The item showing value as row index of list, styled as focused or not.
	 */
	Item getListItem(ComboBoxWidget list, Object value, int index, boolean focused);

	/**
	 * The last bound item as the focused row is drawn.
	 */
	Item getFocusedItem();
}
