package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Loads one image URL (key) on its own thread into the labels that show it: firstItem, then
 * extraItems. A loader made from a Request (fileTask) is a file request with no label to fill.
 */
final class ItemLoader implements Runnable {
	String key;
	Item firstItem;
	Vector extraItems;
	Request fileTask;
	Context context;
	boolean cancelled;
	private TaskQueue queue;

	// TaskQueue passes itself twice: as the queue that made the loader and the one told when it ends
	ItemLoader(TaskQueue source, String key, Item firstItem, HtmlDocument document, TaskQueue queue) {
		this.key = key;
		this.firstItem = firstItem;
		this.context = document.context;
		this.queue = queue;
	}

	ItemLoader(TaskQueue source, Request fileTask, HtmlDocument document, TaskQueue queue) {
		this.fileTask = fileTask;
		this.context = document.context;
		this.queue = queue;
	}

	void start() {
		new Thread(this).start();
	}

	public void run() {
		if (fileTask == null) {
			new RefreshTask(this).run();
		}
		// A cancelled loader no longer counts in the queue (TaskQueue.reset)
		if (!cancelled) {
			queue.onComplete(this);
		}
	}

	/**
	 * Reads the image through the page's handler and sets it as the label's icon; an image that
	 * cannot be read leaves the label as it is.
	 */
	static void load(ItemLoader owner, Context context, Item item) {
		if (owner.cancelled) {
			return;
		}
		try {
			InputStream in = context.open(owner.key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			((ScrollLabel) item).setIcon(Image2.load(data, 0, data.length));
		} catch (IOException e) {
		}
	}
}
