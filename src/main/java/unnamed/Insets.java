package unnamed;

/**
 * The style of an item: foreground colour, background colour, image and its tile mode, background
 * transparency (0 = background not painted), border, font and padding.
 */
public class Insets {
	private int color;
	private int fillColor = 0xFFFFFF;
	private Image2 image;
	private int tileMode;
	private int alpha = 255;
	private Color border;
	private Font font;
	// top, left, bottom, right
	private int[] padding = { 1, 1, 1, 1 };

	public Insets() {
	}

	public Insets( Insets style ) {
		color = style.color;
		fillColor = style.fillColor;
		image = style.image;
		tileMode = style.tileMode;
		alpha = style.alpha;
		border = style.border;
		font = style.font;
		padding = new int[] { style.padding[0], style.padding[1], style.padding[2], style.padding[3] };
	}

	public final int getColor() {
		return color;
	}

	public final void setColor( int color ) {
		this.color = color;
	}

	public final void setFgColor( int color ) {
		this.color = color;
	}

	public final void setForeground( int color ) {
		this.color = color;
	}

	public final void setForegroundColor( int color ) {
		this.color = color;
	}

	public final int getFillColor() {
		return fillColor;
	}

	public final void setFillColor( int color ) {
		fillColor = color;
	}

	public final void setBgColor( int color ) {
		fillColor = color;
	}

	public final void setBackground( int color ) {
		fillColor = color;
	}

	public final void setBackgroundColor( int color ) {
		fillColor = color;
	}

	public final Image2 getImage() {
		return image;
	}

	public final void setImage( Image2 image ) {
		this.image = image;
	}

	public final void setBgImage( Image2 image ) {
		this.image = image;
	}

	public final void setBackgroundImage( Image2 image ) {
		this.image = image;
	}

	/**
	 * 0 once, 2 tiled both ways, 3 vertically, 4 horizontally.
	 */
	public final int getTileMode() {
		return tileMode;
	}

	public final void setTileMode( int tileMode ) {
		this.tileMode = tileMode;
	}

	public final int getAlpha() {
		return alpha;
	}

	public final void setAlpha( int alpha ) {
		this.alpha = alpha;
	}

	public final void setBgTransparency( int alpha ) {
		this.alpha = alpha;
	}

	public final void setTransparency( int alpha ) {
		this.alpha = alpha;
	}

	public final void setOpacity( int alpha ) {
		this.alpha = alpha;
	}

	/**
	 * May be null: no border.
	 */
	public final Color getBorder() {
		return border;
	}

	public final void setBorder( Color border ) {
		this.border = border;
	}

	public final Font getFont() {
		return font == null ? Font.getDefault() : font;
	}

	public final void setFont( Font font ) {
		this.font = font;
	}

	public final void setPadding( int top, int bottom, int left, int right ) {
		padding[0] = top;
		padding[1] = left;
		padding[2] = bottom;
		padding[3] = right;
	}

	/**
	 * Padding of a side: 0 top, 1 left, 2 bottom, 3 right; right to left swaps left and right.
	 */
	public final int getInset( boolean rtl, int side ) {
		if ( rtl && ( side & 1 ) != 0 )
			side = 4 - side;
		return padding[side];
	}

	/**
	 * No item sets margins.
	 */
	public final int getMargin( boolean rtl, int side ) {
		return 0;
	}
}
