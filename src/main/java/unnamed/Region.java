package unnamed;

/**
 * A clip rectangle: its top-left corner and its size.
 */
public final class Region {
	private int x;
	private int y;
	private Dimension size;

	public Region( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		size = new Dimension( width, height );
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final Dimension getSize() {
		return size;
	}
}
