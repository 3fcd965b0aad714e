package unnamed;

/**
 * This class is responsible for creating new instance of components in a
 * flexible manner.
 */
public final class ComponentFactory {

	/**
	 * Shared instance.
	 */
	private static ComponentFactory instance = new ComponentFactory();

	/**
	 * Constructor.
	 */
	protected ComponentFactory() {
	}

	/**
	 * Creates a new control.
	 * 
	 * @return new control instance
	 */
	public static Control create() {
		// Each call returns a new DefaultControl. The shared instance is not involved.
		return new DefaultControl();
	}

}
