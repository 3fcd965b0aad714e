package unnamed;

/**
 * Told when an item of a group is selected or changed.
 */
public interface ItemListener {
	void itemSelected( Item item );

	void itemChanged( Item item );
}
