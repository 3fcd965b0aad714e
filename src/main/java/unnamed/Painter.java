package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps an lcdui Graphics. Coordinates are relative to the current translation, which the caller
 * moves to the item being painted.
 */
public final class Painter {
	private Graphics g;
	private int alpha = 255;

	public Painter( Graphics g ) {
		this.g = g;
	}

	public final Graphics getGraphics() {
		return g;
	}

	public final void setColor( int color ) {
		g.setColor( color );
	}

	/**
	 * Transparency of the following fills, 255 opaque.
	 */
	final void setAlpha( int alpha ) {
		this.alpha = alpha;
	}

	/**
	 * Fills with the given colour and keeps the current colour.
	 */
	public final void fillRect( int x, int y, int width, int height, int color ) {
		if ( width <= 0 || height <= 0 )
			return;
		int old = g.getColor();
		if ( alpha >= 255 ) {
			g.setColor( color );
			g.fillRect( x, y, width, height );
		} else {
			int[] row = new int[width];
			int argb = ( alpha << 24 ) | ( color & 0xFFFFFF );
			for ( int i = 0; i < width; i++ )
				row[i] = argb;
			for ( int j = 0; j < height; j++ )
				g.drawRGB( row, 0, width, x, y + j, width, 1, true );
		}
		g.setColor( old );
	}

	public final void drawRect( int x, int y, int width, int height ) {
		g.drawRect( x, y, width, height );
	}

	public final void drawImage( Image2 image, int x, int y ) {
		if ( image != null )
			g.drawImage( image.getImage(), x, y, Graphics.TOP | Graphics.LEFT );
	}

	/**
	 * Top-left anchored text in the given font.
	 */
	public final void drawString( String text, int x, int y, Font font ) {
		if ( font instanceof BitmapFont ) {
			char[] ch = text.toCharArray();
			font.drawChars( this, ch, 0, ch.length, x, y );
			return;
		}
		g.setFont( FontEngine.font( font.getHandle() ) );
		g.drawString( text, x, y, Graphics.TOP | Graphics.LEFT );
	}

	public final void translate( int x, int y ) {
		g.translate( x, y );
	}

	public final void clipRect( int x, int y, int width, int height ) {
		g.clipRect( x, y, width, height );
	}

	public final void setClip( int x, int y, int width, int height ) {
		g.setClip( x, y, width, height );
	}

	public final int getClipX() {
		return g.getClipX();
	}

	public final int getClipY() {
		return g.getClipY();
	}

	public final int getClipWidth() {
		return g.getClipWidth();
	}

	public final int getClipHeight() {
		return g.getClipHeight();
	}
}
