package unnamed;

/**
 * A soft-key command of a screen.
 */
public class NavCommand {
	private String label;

	public NavCommand( String label ) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
