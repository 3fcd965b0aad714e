package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A form: title bar, its children as content (scrollable by default) and a soft-key bar. The left
 * soft key runs the first command; the right one the second, or opens a "Menu" of all but the
 * first. UP and DOWN move the focus, keys the focused item leaves unused go to its parents. A
 * screen inside another panel (a tab's content) is painted as a plain panel and its focus and
 * commands are those of the shown screen.
 */
public class BaseScreen extends Panel {
	private static final int KEY_LEFT_SOFT = -6;
	private static final int KEY_RIGHT_SOFT = -7;

	private String title;
	private ScrollLabel titleLabel;
	private Vector commands = new Vector();
	private Item focused;
	private Item scrollTarget;
	private Bindable menuRenderer;
	// index of the highlighted menu row, -1 when the menu is closed
	private int menuIndex = -1;
	private int menuRowHeight;

	public BaseScreen() {
		setScrollable( true );
		setWidth( Platform.getInstance().getScreenWidth() );
		setHeight( Platform.getInstance().getScreenHeight() );
	}

	/**
	 * Makes this the screen shown on the Platform Canvas.
	 */
	public void show() {
		Platform.getInstance().setCurrent( this );
	}

	public void setTitle( String title ) {
		this.title = title;
		repaint();
	}

	public void setTitleLabel( ScrollLabel label ) {
		titleLabel = label;
		repaint();
	}

	public void addCommand( NavCommand command ) {
		commands.addElement( command );
		repaint();
	}

	/**
	 * The only listener from now on.
	 */
	public void setCommandListener( CommandListener2 listener ) {
		listeners.removeAllElements();
		listeners.addElement( listener );
	}

	/**
	 * Styles of the menu rows.
	 */
	public void setMenuCellRenderer( StyleBuilder renderer ) {
		menuRenderer = renderer;
	}

	// the shown screen a nested one belongs to
	private BaseScreen root() {
		BaseScreen screen = this;
		while ( screen.getParent() != null && screen.getParent().getScreen() != null )
			screen = screen.getParent().getScreen();
		return screen;
	}

	public void setFocused( Item item ) {
		BaseScreen root = root();
		if ( root != this ) {
			root.setFocused( item );
			return;
		}
		if ( focused == item )
			return;
		if ( focused != null )
			focused.focused = false;
		focused = item;
		if ( item != null )
			item.focused = true;
		repaint();
	}

	/**
	 * Scrolls the item into view when the screen is next laid out.
	 */
	public void scrollComponentToVisible( Item item ) {
		root().scrollTarget = item;
		repaint();
	}

	protected void fireCommand( NavCommand command ) {
		fire( new CommandEvent( command, command, null, -1, -1 ) );
	}

	// first focusable item, when none is focused yet
	final void shown() {
		menuIndex = -1;
		if ( focused == null || focused.getScreen() == null || focused.getScreen().root() != this ) {
			focused = null;
			Vector v = focusables();
			if ( v.size() > 0 )
				setFocused( (Item) v.elementAt( 0 ) );
		}
	}

	private Vector focusables() {
		Vector v = new Vector();
		collectFocusable( v );
		return v;
	}

	private int titleHeight() {
		if ( titleLabel != null )
			return titleLabel.getPrefHeight();
		return title != null ? Font.getDefault().getHeight() + 4 : 0;
	}

	// no soft-key bar without commands
	private int softHeight() {
		return commands.isEmpty() ? 0 : Font.getDefault().getHeight() + 4;
	}

	// labels of the left and right soft keys
	private String softLabel( boolean left ) {
		if ( menuIndex >= 0 )
			return left ? "Select" : "Cancel";
		if ( left )
			return commands.size() > 0 ? ( (NavCommand) commands.elementAt( 0 ) ).getLabel() : null;
		if ( commands.size() == 2 )
			return ( (NavCommand) commands.elementAt( 1 ) ).getLabel();
		return commands.size() > 2 ? "Menu" : null;
	}

	/**
	 * Lays out and paints the whole screen: title bar, content, soft-key bar and the open menu.
	 */
	final void paintScreen( Painter p, int w, int h ) {
		int top = titleHeight();
		int bottom = softHeight();
		setX( 0 );
		setY( top );
		setWidth( w );
		setHeight( h - top - bottom );
		layout();
		if ( scrollTarget != null ) {
			scrollTo( scrollTarget );
			scrollTarget = null;
		}
		Font font = Font.getDefault();
		p.setClip( 0, 0, w, h );
		if ( titleLabel != null ) {
			titleLabel.setWidth( w );
			titleLabel.setHeight( top );
			p.clipRect( 0, 0, w, top );
			titleLabel.paint( p );
			p.setClip( 0, 0, w, h );
		} else if ( title != null ) {
			p.fillRect( 0, 0, w, top, 0x0033FF );
			p.setColor( 0xFFFFFF );
			p.drawString( title, ( w - font.stringWidth( title ) ) / 2, 2, font );
		}
		p.clipRect( 0, top, w, getHeight() );
		p.translate( 0, top );
		paint( p );
		p.translate( 0, -top );
		p.setClip( 0, 0, w, h );
		int y = h - bottom;
		p.fillRect( 0, y, w, bottom, 0x333333 );
		p.setColor( 0xFFFFFF );
		String left = softLabel( true );
		String right = softLabel( false );
		if ( left != null )
			p.drawString( left, 3, y + 2, font );
		if ( right != null )
			p.drawString( right, w - 3 - font.stringWidth( right ), y + 2, font );
		if ( menuIndex >= 0 )
			paintMenu( p, w, y, font );
	}

	// the commands after the first, in a box above the right soft key
	private void paintMenu( Painter p, int w, int bottom, Font font ) {
		int n = commands.size() - 1;
		int rowH = font.getHeight() + 4;
		int menuW = w * 2 / 3;
		if ( menuRenderer != null )
			for ( int i = 0; i < n; i++ )
				rowH = Math.max( rowH, menuRenderer.getListItem( null, label( i + 1 ), i, i == menuIndex ).getPrefHeight() );
		menuRowHeight = rowH;
		int x = w - menuW;
		int y = bottom - n * rowH - 2;
		p.fillRect( x, y, menuW, n * rowH + 2, 0xFFFFFF );
		for ( int i = 0; i < n; i++ ) {
			int ry = y + 1 + i * rowH;
			if ( menuRenderer != null ) {
				// the renderer's item is shared: bound again right before it is painted
				Item row = menuRenderer.getListItem( null, label( i + 1 ), i, i == menuIndex );
				row.setWidth( menuW - 2 );
				row.setHeight( rowH );
				if ( row instanceof Panel )
					( (Panel) row ).layout();
				p.clipRect( x + 1, ry, menuW - 2, rowH );
				p.translate( x + 1, ry );
				row.paint( p );
				p.translate( -x - 1, -ry );
				p.setClip( 0, 0, w, bottom );
			} else {
				if ( i == menuIndex )
					p.fillRect( x + 1, ry, menuW - 2, rowH, 0x0033FF );
				p.setColor( i == menuIndex ? 0xFFFFFF : 0 );
				p.drawString( label( i + 1 ), x + 4, ry + 2, font );
			}
		}
		p.setColor( 0 );
		p.drawRect( x, y, menuW - 1, n * rowH + 1 );
	}

	private String label( int i ) {
		return ( (NavCommand) commands.elementAt( i ) ).getLabel();
	}

	// moves the scroll of each scrollable ancestor so that the item shows
	private void scrollTo( Item item ) {
		int y = item.getY();
		int h = item.getHeight();
		for ( Panel panel = item.getParent(); panel != null; panel = panel.getParent() ) {
			if ( panel.isScrollable() ) {
				if ( y + h > panel.scrollY + panel.getHeight() )
					panel.scrollY = y + h - panel.getHeight();
				if ( y < panel.scrollY )
					panel.scrollY = y;
				y -= panel.scrollY;
			}
			y += panel.getY();
			if ( panel == this )
				break;
		}
		repaint();
	}

	/**
	 * A key of the Canvas, on the event thread.
	 */
	final void keyEvent( int keyCode, int gameAction ) {
		if ( menuIndex >= 0 ) {
			int n = commands.size() - 1;
			if ( gameAction == Canvas.UP )
				menuIndex = ( menuIndex + n - 1 ) % n;
			else if ( gameAction == Canvas.DOWN )
				menuIndex = ( menuIndex + 1 ) % n;
			else if ( keyCode == KEY_RIGHT_SOFT )
				menuIndex = -1;
			else if ( keyCode == KEY_LEFT_SOFT || gameAction == Canvas.FIRE ) {
				NavCommand command = (NavCommand) commands.elementAt( menuIndex + 1 );
				menuIndex = -1;
				repaint();
				fireCommand( command );
			}
			repaint();
			return;
		}
		if ( keyCode == KEY_LEFT_SOFT ) {
			if ( commands.size() > 0 )
				fireCommand( (NavCommand) commands.elementAt( 0 ) );
			return;
		}
		if ( keyCode == KEY_RIGHT_SOFT ) {
			if ( commands.size() == 2 )
				fireCommand( (NavCommand) commands.elementAt( 1 ) );
			else if ( commands.size() > 2 ) {
				menuIndex = 0;
				repaint();
			}
			return;
		}
		for ( Item item = focused; item != null; item = item.getParent() )
			if ( item.keyPressed( gameAction ) ) {
				repaint();
				return;
			}
		if ( gameAction == Canvas.UP || gameAction == Canvas.DOWN ) {
			Vector v = focusables();
			int i = v.indexOf( focused ) + ( gameAction == Canvas.UP ? -1 : 1 );
			if ( focused != null && i >= 0 && i < v.size() ) {
				setFocused( (Item) v.elementAt( i ) );
				scrollComponentToVisible( focused );
			} else
				scrollBy( gameAction == Canvas.UP ? -1 : 1 );
		}
	}

	// scrolls the scrollable panel holding the focus (or the first one) by a few lines
	private void scrollBy( int direction ) {
		Panel panel = focused != null ? focused.getParent() : null;
		while ( panel != null && !panel.isScrollable() )
			panel = panel.getParent();
		if ( panel == null )
			panel = firstScrollable( this );
		if ( panel == null )
			return;
		int max = Math.max( 0, panel.getLayoutHeight() - panel.getHeight() );
		panel.scrollY = Math.max( 0, Math.min( max, panel.scrollY + direction * 3 * Font.getDefault().getHeight() ) );
		repaint();
	}

	private static Panel firstScrollable( Panel panel ) {
		if ( panel.isScrollable() )
			return panel;
		for ( int i = 0; i < panel.getComponentCount(); i++ )
			if ( panel.getComponentAt( i ) instanceof Panel ) {
				Panel found = firstScrollable( (Panel) panel.getComponentAt( i ) );
				if ( found != null )
					return found;
			}
		return null;
	}

	/**
	 * A pointer press in screen coordinates, on the event thread: the soft-key bar, the open
	 * menu, or the item under the pointer.
	 */
	final void pointerEvent( int x, int y, int w, int h ) {
		int bar = h - softHeight();
		if ( y >= bar ) {
			keyEvent( x < w / 2 ? KEY_LEFT_SOFT : KEY_RIGHT_SOFT, 0 );
			return;
		}
		if ( menuIndex >= 0 ) {
			int rowH = menuRowHeight;
			int n = commands.size() - 1;
			int row = ( y - ( bar - n * rowH - 2 ) ) / rowH;
			if ( x >= w - w * 2 / 3 && row >= 0 && row < n ) {
				menuIndex = row;
				keyEvent( KEY_LEFT_SOFT, 0 );
			}
			return;
		}
		Item item = itemAt( x - getX(), y - getY() );
		if ( item != null ) {
			item.pointerPressed( x - item.getAbsoluteX(), y - item.getAbsoluteY() );
			repaint();
		}
	}
}
