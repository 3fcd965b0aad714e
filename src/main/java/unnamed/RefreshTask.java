package unnamed;

import java.util.Enumeration;

/**
 * Loads the owner's first item, then each element of extraItems in enumeration order. A null
 * extraItems list loads only the first item.
 */
final class RefreshTask implements Runnable {
    private final ItemLoader owner;

    RefreshTask(ItemLoader owner) {
        this.owner = owner;
    }

    public final void run() {
        // Load the first item
        ItemLoader.load(this.owner, this.owner.context, this.owner.firstItem);

        // Then every item in the list
        if (this.owner.extraItems != null) {
            Enumeration e = this.owner.extraItems.elements();
            while (e.hasMoreElements()) {
                Item item = (Item)e.nextElement();
                ItemLoader.load(this.owner, this.owner.context, item);
            }
        }
    }
}
