package unnamed;

/**
 * Base for items with a selectable index and a text.
 */
abstract class FieldItem extends ScrollLabel {

	/**
	 * No range is enforced here. Implementations decide what an index means.
	 */
	public abstract void setSelectedIndex(int idx);

	public abstract void setText2(String text);
}
