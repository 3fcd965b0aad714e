package unnamed;

/**
 * Holds the arguments so the selected entry can be opened later through run: a directory or ".."
 * is opened, a file is imported.
 */
final class ViewFileTask implements Runnable {
	private final String name;
	private final FileBrowser fileBrowser;

	ViewFileTask(FileBrowser fileBrowser, String name) {
		this.fileBrowser = fileBrowser;
		this.name = name;
	}

	public final void run() {
		if (name.endsWith("/") || name.equals("..")) {
			fileBrowser.openDirectory(name);
		} else {
			fileBrowser.importFile(name);
		}
	}
}
