/*
 * Runnable that, when run, calls the stored file browser's createEntry with the name and directory
 * flag given at construction.
 */
package unnamed;

final class FetchTask implements Runnable {
	private final String name;
	private final boolean directory;
	private final FileBrowser fileBrowser;

	FetchTask(FileBrowser fileBrowser, String name, boolean directory) {
		this.fileBrowser = fileBrowser;
		this.name = name;
		this.directory = directory;
	}

	public final void run() {
		fileBrowser.createEntry(this.name, this.directory);
	}
}
