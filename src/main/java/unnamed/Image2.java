/*
 * Holds an lcdui Image that can be loaded from a resource or bytes, cut, and rescaled by nearest
 * neighbour through getRGB and createRGBImage. resize replaces the held image, while scale and
 * scaledWidth return new wrappers and leave this one unchanged.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Wraps an lcdui Image.
 */
public final class Image2 {
	private Image image;

	private Image2( Image image ) {
		this.image = image;
	}

	public static Image2 load( String name ) throws IOException {
		return new Image2( Image.createImage( name ) );
	}

	public static Image2 loadImage( String name ) throws IOException {
		return load( name );
	}

	public static Image2 createImage( String name ) throws IOException {
		return load( name );
	}

	public static Image2 load( byte[] data, int offset, int length ) {
		return new Image2( Image.createImage( data, offset, length ) );
	}

	public static Image2 createImage( byte[] data, int offset, int length ) {
		return load( data, offset, length );
	}

	public final Image getImage() {
		return image;
	}

	public final int getWidth() {
		return image.getWidth();
	}

	public final int getHeight() {
		return image.getHeight();
	}

	/**
	 * Scales this image to the given size.
	 */
	public final void resize( int width, int height ) {
		image = scaled( width, height );
	}

	/**
	 * A new image scaled to the given size.
	 */
	public final Image2 scale( int width, int height ) {
		return new Image2( scaled( width, height ) );
	}

	/**
	 * A new image of the given width, keeping the proportions.
	 */
	public final Image2 scaledWidth( int width ) {
		// The height keeps the aspect ratio and never drops below 1; e.g. a 100x40 image at width
		// 25 becomes 25x10, and at width 1 gets height 1 rather than 0.
		return scale( width, Math.max( 1, getHeight() * width / getWidth() ) );
	}

	public final Image2 subImage( int x, int y, int width, int height, boolean processAlpha ) {
		return new Image2( Image.createImage( image, x, y, width, height, Sprite.TRANS_NONE ) );
	}

	// nearest-neighbour scaling
	private Image scaled( int width, int height ) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] src = new int[w * h];
		image.getRGB( src, 0, w, 0, 0, w, h );
		int[] dst = new int[width * height];
		for ( int y = 0; y < height; y++ )
			for ( int x = 0; x < width; x++ )
				dst[y * width + x] = src[( y * h / height ) * w + x * w / width];
		return Image.createRGBImage( dst, width, height, true );
	}
}
