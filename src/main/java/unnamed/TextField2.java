package unnamed;

/**
 * A one-line text field.
 */
public class TextField2 extends TextBox {

	public TextField2() {
		super(1, 10);
	}
}
