package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class TaskQueue {
	private HtmlDocument host;
	private Vector pending = new Vector();
	private Vector running = new Vector();
	Vector primaryKeys = new Vector(); // items registered with flag 1
	Vector secondaryKeys = new Vector(); // items registered with flag 2
	Vector flaggedKeys = new Vector(); // items registered with flag 4
	private Hashtable keyValues = new Hashtable(); // item -> url
	private int activeCount = 0; // number of occupied running slots
	private int fileRequestCount = -1; // -1 when no file requests are outstanding
	private boolean dirty = false;

	private static int initialLimit = 2;
	private static int batchSize = 2;

	TaskQueue(HtmlDocument host) {
		this.host = host;
	}

	synchronized void register(Item item, String url) {
		keyValues.put(item, url);
	}

	/**
	 * Each set bit adds the item to its own list, so an item can be in several lists; it enters
	 * keyValues whatever the flags.
	 */
	synchronized void registerWithFlags(Item item, String url, int flags) {
		register(item, url);
		if ((flags & 2) != 0) {
			secondaryKeys.addElement(item);
		}
		if ((flags & 1) != 0) {
			primaryKeys.addElement(item);
		}
		if ((flags & 4) != 0) {
			flaggedKeys.addElement(item);
		}
	}

	// Items entered by register are turned into loaders later by
	// rebuildPending; enqueue adds a loader straight to the pending queue
	synchronized void enqueue(String url, String value) {
		Request request = new Request(url, Request.FILE_REQUEST);
		if (value != null) {
			request.setValue(value);
		}
		ItemLoader loader = new ItemLoader(this, request, host, this);
		pending.addElement(loader);

		// The -1 sentinel is first lifted to 0, so one call leaves 1 and two calls leave 2.
		if (fileRequestCount == -1) {
			fileRequestCount++;
		}
		fileRequestCount++;
	}

	synchronized int getFileRequestCount() {
		return fileRequestCount;
	}

	// total number of items
	int size() {
		return keyValues.size() + pending.size();
	}

	/**
	 * Only when no pending loader can be started are the registered items turned into loaders.
	 */
	synchronized void flush() {
		if (!startBatch()) {
			rebuildPending();
		}
	}

	private synchronized void rebuildPending() {
		pending.removeAllElements();
		Vector keys = new Vector(); // urls in the same order as pending

		Enumeration en = keyValues.keys();

		while (en.hasMoreElements()) {
			Item item = (Item) en.nextElement();
			String url = (String) keyValues.get(item);
			int n;
			// Items with the same url share one loader; later ones go into its extraItems,
			// found at the same index in keys.
			if ((n = keys.indexOf(url)) != -1) {
				ItemLoader loader = (ItemLoader) pending.elementAt(n);
				if (loader.extraItems == null) {
					loader.extraItems = new Vector();
				}
				loader.extraItems.addElement(item);
			} else {
				pending.addElement(new ItemLoader(this, url, item,
						host, this));
				keys.addElement(url);
			}
		}

		// Items registered from now on wait for the next rebuild.
		keyValues = new Hashtable();

		if (!startBatch()) {
			host.setStatus(4);
		}
	}

	private synchronized boolean startBatch() {
		// At most batchSize loaders move per call; an empty pending list moves none and returns
		// false.
		int batch = Math.min(pending.size(), batchSize);
		for (int i = 0; i < batch; i++) {
			ItemLoader next = (ItemLoader) pending.firstElement();
			pending.removeElementAt(0);
			running.addElement(next);
			++activeCount;
		}

		// starts every loader in the running list
		Enumeration en = running.elements();
		while (en.hasMoreElements()) {
			((ItemLoader) en.nextElement()).start();
		}

		if (batch > 0) {
			return true;
		} else {
			return false;
		}
	}

	synchronized void onComplete(ItemLoader loader) {
		if (loader.fileTask != null) {
			--fileRequestCount;
		} // fileRequestCount counts only file requests

		// Reaching 0 means the last file request finished; going back to -1 makes the host
		// callbacks run once per round.
		if (fileRequestCount == 0) {
			fileRequestCount = -1;
			host.onFilesDone();
			host.afterFilesDone();
		}

		running.removeElement(loader);

		// A waiting loader takes the freed slot, so activeCount stays the same.
		if (pending.size() > 0) {
			ItemLoader next = (ItemLoader) pending.firstElement();
			pending.removeElementAt(0);
			running.addElement(next);
			next.start();
		} else {
			--activeCount;
		}

		// With all slots free, either status 4 is set or items registered meanwhile start a new
		// round.
		if (activeCount == 0) {
			if (keyValues.size() == 0) { // no registered items left
				host.setStatus(4);
			} else {
				rebuildPending();
			} // will build new requests from entered keyValues
		}
	}

	synchronized void reset() {
		pending.removeAllElements();
		Enumeration en = running.elements();
		while (en.hasMoreElements()) {
			((ItemLoader) en.nextElement()).cancelled = true;
		}
		running.removeAllElements();
		secondaryKeys.removeAllElements();
		primaryKeys.removeAllElements();
		flaggedKeys.removeAllElements();
		activeCount = 0;
		fileRequestCount = -1;
		dirty = false;
	}

	public final String toString() {
		String s = "---- Running ----\n";
		int count = 1;
		Enumeration en = running.elements();
		while (en.hasMoreElements()) {
			ItemLoader loader;
			// A null key marks a file loader, shown by its file task name.
			if ((loader = (ItemLoader) en.nextElement()).key != null) {
				s += "#" + count + ": " + loader.key + "\n";
			} else {
				s += "#" + count + ": CSS - " + loader.fileTask.getName() + "\n";
			}
			++count;
		}

		s += "Queue:\n";
		count = 1;
		en = pending.elements();
		while (en.hasMoreElements()) {
			ItemLoader loader;
			if ((loader = (ItemLoader) en.nextElement()).key != null) {
				s += "#" + count + ": " + loader.key + "\n";
			} else {
				s += "#" + count + ": CSS - " + loader.fileTask.getName() + "\n";
			}
			++count;
		}

		s += "---- count:" + activeCount + " ----\n";
		return s;
	}
}
