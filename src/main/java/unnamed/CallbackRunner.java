/*
 * Runnable that, when run, asks the given FileBrowser to delete the entry named by its text.
 */
package unnamed;

final class CallbackRunner implements Runnable {

	private final String text;
	private final FileBrowser target;

	CallbackRunner( FileBrowser target, String text ) {
		this.target = target;
		this.text = text;
	}

	public final void run() {
		target.deleteEntry( text );
	}
}
