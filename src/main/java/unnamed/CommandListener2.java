package unnamed;

/**
 * Told of soft-key commands and button presses.
 */
public interface CommandListener2 {
	void handleCommand( CommandEvent event );
}
