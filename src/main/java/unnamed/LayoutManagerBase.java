package unnamed;

/**
 * Places the children of a panel.
 */
public abstract class LayoutManagerBase {

	/**
	 * Records the constraint an item was added with.
	 */
	public void addLayoutComponent( Object constraint, Item item, Panel panel ) {
	}

	public void removeLayoutComponent( Item item ) {
	}

	/**
	 * Sets the bounds of the panel's children.
	 */
	public abstract void layoutContainer( Panel panel );

	/**
	 * The size the children want, with the panel's padding.
	 */
	public abstract Dimension preferredLayoutSize( Panel panel );

	/**
	 * Layouts of the same class are equal.
	 */
	public boolean equals( Object object ) {
		return object != null && object.getClass() == getClass();
	}

	public int hashCode() {
		return getClass().hashCode();
	}
}
