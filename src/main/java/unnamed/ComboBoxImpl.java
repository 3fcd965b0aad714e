package unnamed;

/**
 * The list a combo box pops up: the combo box's own model, so moving in it moves the combo box's
 * selection.
 */
public class ComboBoxImpl extends ComboBoxWidget {

	public ComboBoxImpl(ListModel model, boolean circular) {
		super(model);
		setCircular(circular);
		setFocusStyle(getStyle());
	}
}
