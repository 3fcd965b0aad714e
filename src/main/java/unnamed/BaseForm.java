package unnamed;

/**
 * A modal dialog: show() returns after dismiss(). On the event thread it keeps running the queued
 * events meanwhile; elsewhere it waits. The screen shown before comes back on dismiss.
 */
public class BaseForm extends BaseScreen {
	private boolean dismissed;
	private BaseScreen previous;

	public void show() {
		Platform platform = Platform.getInstance();
		synchronized ( this ) {
			dismissed = false;
		}
		previous = platform.getCurrent();
		super.show();
		if ( platform.isEventThread() ) {
			while ( !isDismissed() )
				platform.dispatch();
		} else
			synchronized ( this ) {
				while ( !dismissed )
					try {
						wait();
					} catch ( InterruptedException e ) {
						return;
					}
			}
	}

	private synchronized boolean isDismissed() {
		return dismissed;
	}

	public void dismiss() {
		Platform platform = Platform.getInstance();
		if ( platform.getCurrent() == this && previous != null )
			platform.setCurrent( previous );
		synchronized ( this ) {
			dismissed = true;
			notifyAll();
		}
		platform.wake();
	}
}
