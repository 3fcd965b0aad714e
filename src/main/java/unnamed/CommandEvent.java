package unnamed;

/**
 * What a command listener is told: who fired, the soft-key command (null for a button), the item
 * concerned and the pointer position (-1 without a pointer).
 */
public class CommandEvent {
	private Object source;
	private NavCommand command;
	private Object item;
	private int x;
	private int y;

	public CommandEvent( Object source, NavCommand command, Object item, int x, int y ) {
		this.source = source;
		this.command = command;
		this.item = item;
		this.x = x;
		this.y = y;
	}

	public final Object getSource() {
		return source;
	}

	public final NavCommand getCommand() {
		return command;
	}

	public final Object getItem() {
		return item;
	}

	public final int pointerX() {
		return x;
	}

	public final int pointerY() {
		return y;
	}
}
