package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A component: bounds relative to its parent, preferred size, a normal and a focus style, focus,
 * painting, key and pointer handling and the command listeners it tells.
 */
public class Item {
	private int x;
	private int y;
	private int width;
	private int height;
	Panel parent;
	private Insets style = new Insets();
	private Insets focusStyle;
	private boolean focusable;
	boolean focused;
	private Renderer renderer = new TileRenderer( this );
	Vector listeners = new Vector();

	public Item() {
		focusStyle = new Insets();
		focusStyle.setColor( 0xFFFFFF );
		focusStyle.setFillColor( 0x0033FF );
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setX( int x ) {
		this.x = x;
	}

	public void setY( int y ) {
		this.y = y;
	}

	public void setWidth( int width ) {
		this.width = width;
	}

	public void setHeight( int height ) {
		this.height = height;
	}

	/**
	 * Position on the screen, taking the scrolling of the parents into account.
	 */
	public int getAbsoluteX() {
		return parent == null ? x : x + parent.getAbsoluteX();
	}

	public int getAbsoluteY() {
		return parent == null ? y : y - parent.scrollY + parent.getAbsoluteY();
	}

	/**
	 * Just the padding; subclasses add their content.
	 */
	public Dimension getPreferredSize() {
		return withPadding( 0, 0 );
	}

	public int getPrefWidth() {
		return getPreferredSize().getWidth();
	}

	public int getPrefHeight() {
		return getPreferredSize().getHeight();
	}

	/**
	 * The size with the normal style's padding added.
	 */
	final Dimension withPadding( int width, int height ) {
		Insets s = getStyle();
		return new Dimension( width + s.getInset( false, 1 ) + s.getInset( false, 3 ),
			height + s.getInset( false, 0 ) + s.getInset( false, 2 ) );
	}

	public Insets getStyle() {
		return style;
	}

	public Insets getNormalStyle() {
		return style;
	}

	public Insets getFocusStyle() {
		return focusStyle;
	}

	public void setStyle( Insets style ) {
		this.style = style;
	}

	public void setFocusStyle( Insets style ) {
		focusStyle = style;
	}

	/**
	 * The focus style while focused, else the normal style.
	 */
	public Insets currentStyle() {
		return hasFocus() ? focusStyle : style;
	}

	/**
	 * Takes the theme's colours of that style name.
	 */
	public void setStyleName( String name ) {
		ThemeManager.getInstance().apply( name, style );
	}

	public void setUIID( String name ) {
		setStyleName( name );
	}

	public void setTag( String name ) {
		setStyleName( name );
	}

	public Panel getParent() {
		return parent;
	}

	/**
	 * The nearest screen holding this item, or the item itself when it is a screen.
	 */
	public BaseScreen getScreen() {
		Item item = this;
		while ( item != null && !( item instanceof BaseScreen ) )
			item = item.parent;
		return (BaseScreen) item;
	}

	public boolean isRightToLeft() {
		return false;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable( boolean focusable ) {
		this.focusable = focusable;
	}

	public boolean hasFocus() {
		return focused;
	}

	/**
	 * Paints the background; the painter is translated to this item's top-left corner.
	 */
	public void paint( Painter p ) {
		paintBackground( p );
	}

	/**
	 * The normal style's background through the renderer, then the focus style's fill when
	 * focused, then the border.
	 */
	public void paintBackground( Painter p ) {
		if ( style.getAlpha() != 0 ) {
			p.setAlpha( style.getAlpha() );
			renderer.paint( p, new Region( 0, 0, width, height ) );
			p.setAlpha( 255 );
		}
		Insets s = currentStyle();
		if ( hasFocus() && s.getAlpha() != 0 ) {
			p.setAlpha( s.getAlpha() );
			p.fillRect( 0, 0, width, height, s.getFillColor() );
			p.setAlpha( 255 );
			p.drawImage( s.getImage(), 0, 0 );
		}
		if ( s.getBorder() != null )
			s.getBorder().paint( p, 0, 0, width, height );
	}

	/**
	 * A game action of lcdui Canvas; true when consumed.
	 */
	public boolean keyPressed( int gameAction ) {
		return false;
	}

	/**
	 * Local coordinates. A focusable item takes the focus and is activated.
	 */
	public void pointerPressed( int x, int y ) {
		if ( focusable ) {
			getScreen().setFocused( this );
			keyPressed( Canvas.FIRE );
		}
	}

	public void addCommandListener( CommandListener2 listener ) {
		listeners.addElement( listener );
	}

	final void fire( CommandEvent event ) {
		for ( int i = 0; i < listeners.size(); i++ )
			( (CommandListener2) listeners.elementAt( i ) ).handleCommand( event );
	}

	public void repaint() {
		Platform.getInstance().repaint();
	}
}
