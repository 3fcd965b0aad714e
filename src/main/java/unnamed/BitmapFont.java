/*
 * Draws text from one image of glyphs placed side by side: a character's index in charString picks
 * its width and its x offset in the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A font drawn from an image: the glyph of charString.charAt(i) starts at cutOffsets[i] and is charWidths[i]
 * pixels wide; the glyphs are as high as the image.
 */
public class BitmapFont extends Font {
	private Image2 image;
	private int[] charWidths;
	private int[] cutOffsets;
	private String charString;

	public BitmapFont( Image2 image, int[] charWidths, int[] cutOffsets, String charString ) {
		this.image = image;
		this.charWidths = charWidths;
		this.cutOffsets = cutOffsets;
		this.charString = charString;
	}

	public int charWidth( char ch ) {
		// Characters not in charString measure 0 and are skipped by drawChars.
		int i = charString.indexOf( ch );
		return i < 0 ? 0 : charWidths[i];
	}

	public int stringWidth( String str ) {
		int width = 0;
		for ( int i = 0; str != null && i < str.length(); i++ )
			width += charWidth( str.charAt( i ) );
		return width;
	}

	public int getHeight() {
		return image.getHeight();
	}

	void drawChars( Painter painter, char[] ch, int offset, int len, int x, int y ) {
		Graphics g = painter.getGraphics();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), chh = g.getClipHeight();
		for ( int i = offset; i < offset + len; i++ ) {
			int k = charString.indexOf( ch[i] );
			if ( k < 0 )
				continue;
			// Clipping to the glyph's cell and drawing the image shifted left by its offset shows
			// only that glyph; the saved clip is put back after each one.
			g.clipRect( x, y, charWidths[k], getHeight() );
			g.drawImage( image.getImage(), x - cutOffsets[k], y, Graphics.TOP | Graphics.LEFT );
			g.setClip( cx, cy, cw, chh );
			x += charWidths[k];
		}
	}
}
