package unnamed;

import java.util.Enumeration;

/**
 * Loads the owner's first item, then each element of items in enumeration order. A null items list
 * loads only the first item.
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
        if (this.owner.items != null) {
            Enumeration e = this.owner.items.elements();
            while (e.hasMoreElements()) {
                ItemImpl item = (ItemImpl)e.nextElement();
                ItemLoader.load(this.owner, this.owner.context, item);
            }
        }
    }
}
