package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Hands the MIDlet to the toolkit.
 */
public final class MidletRegistry {

	private MidletRegistry() {
	}

	public static void register( MIDlet midlet ) {
		Platform.getInstance().init( midlet );
	}
}
