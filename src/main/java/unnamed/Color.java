package unnamed;

/**
 * A border: a line of some thickness, or a rounded line with arc width and height.
 */
public final class Color {
	private int thickness;
	private int arcWidth;
	private int arcHeight;
	private int color;

	private Color( int thickness, int arcWidth, int arcHeight, int color ) {
		this.thickness = thickness;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
		this.color = color;
	}

	/**
	 * A straight line border.
	 */
	public static Color create( int thickness, int color ) {
		return new Color( thickness, 0, 0, color );
	}

	/**
	 * A rounded border.
	 */
	public static Color create( int arcWidth, int arcHeight, int color ) {
		return new Color( 1, arcWidth, arcHeight, color );
	}

	/**
	 * Draws the border inside the rectangle.
	 */
	final void paint( Painter painter, int x, int y, int width, int height ) {
		painter.setColor( color );
		javax.microedition.lcdui.Graphics g = painter.getGraphics();
		for ( int i = 0; i < thickness; i++ ) {
			if ( arcWidth > 0 )
				g.drawRoundRect( x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, arcWidth, arcHeight );
			else
				g.drawRect( x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i );
		}
	}
}
