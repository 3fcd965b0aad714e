package unnamed;

/**
 * A border: a line of some thickness, or a rounded line with arc width and height.
 */
public final class Color {
	private int thickness = 1;
	private int arcWidth;
	private int arcHeight;
	private int color;

	private Color() {
	}

	/**
	 * A straight line border.
	 */
	public static Color create( int thickness, int color ) {
		Color border = new Color();
		border.thickness = thickness;
		border.color = color;
		return border;
	}

	/**
	 * A rounded border.
	 */
	public static Color create( int arcWidth, int arcHeight, int color ) {
		Color border = new Color();
		border.arcWidth = arcWidth;
		border.arcHeight = arcHeight;
		border.color = color;
		return border;
	}

	public static Color rgb( int arcWidth, int arcHeight, int color ) {
		return create( arcWidth, arcHeight, color );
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
