package unnamed;

import java.util.Vector;

/**
 * A container: its children are placed by a layout manager (vertical BoxLayout by default) and
 * painted clipped to their bounds. A scrollable panel lays its children out over their preferred
 * height and shows them moved up by scrollY.
 */
public class Panel extends Item {
	private Vector children = new Vector();
	private LayoutManagerBase layout;
	private boolean scrollable;
	int scrollY;
	private int laidWidth = -1;
	private int laidHeight = -1;

	public Panel() {
		this( new BoxLayout( 2 ) );
	}

	public Panel( LayoutManagerBase layout ) {
		this.layout = layout;
	}

	public void add( Item item ) {
		if ( item.parent != null )
			item.parent.remove( item );
		item.parent = this;
		children.addElement( item );
		laidWidth = -1;
	}

	public void addComponent( Item item ) {
		add( item );
	}

	public void addItem( Item item ) {
		add( item );
	}

	public void append( Item item ) {
		add( item );
	}

	/**
	 * Removes all the children and adds this one.
	 */
	public void setContent( Item item ) {
		removeAll();
		add( item );
	}

	public void add( Object constraint, Item item ) {
		add( item );
		layout.addLayoutComponent( constraint, item, this );
	}

	public void remove( Item item ) {
		if ( children.removeElement( item ) ) {
			item.parent = null;
			layout.removeLayoutComponent( item );
			laidWidth = -1;
		}
	}

	public void removeAll() {
		while ( children.size() > 0 )
			remove( (Item) children.elementAt( 0 ) );
	}

	public int getComponentCount() {
		return children.size();
	}

	public Item getComponentAt( int index ) {
		return (Item) children.elementAt( index );
	}

	public void setLayout( LayoutManagerBase layout ) {
		this.layout = layout;
		laidWidth = -1;
	}

	public void setConstraintFactory( ConstraintFactory layout ) {
		setLayout( layout );
	}

	/**
	 * Places the children, then lays out the child panels.
	 */
	public void layout() {
		laidWidth = getWidth();
		laidHeight = getHeight();
		layout.layoutContainer( this );
		for ( int i = 0; i < children.size(); i++ ) {
			Item item = (Item) children.elementAt( i );
			if ( item instanceof Panel )
				( (Panel) item ).layout();
		}
		int max = getLayoutHeight() - getHeight();
		if ( scrollY > max )
			scrollY = Math.max( 0, max );
	}

	public void setScrollable( boolean scrollable ) {
		this.scrollable = scrollable;
		scrollY = 0;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	/**
	 * A scrollable panel bounds what it shows of its content.
	 */
	public boolean isBounded() {
		return scrollable;
	}

	public boolean isRoot() {
		return getParent() == null;
	}

	public int getLayoutWidth() {
		return getWidth();
	}

	/**
	 * The height the children are laid out in: the preferred height when scrollable and taller.
	 */
	public int getLayoutHeight() {
		if ( scrollable )
			return Math.max( getHeight(), getPrefHeight() );
		return getHeight();
	}

	public int getHorizontalGap() {
		return 0;
	}

	public int getVerticalGap() {
		return 0;
	}

	public Dimension getPreferredSize() {
		return layout.preferredLayoutSize( this );
	}

	/**
	 * Background, then each visible child translated to its place and clipped to its bounds.
	 */
	public void paint( Painter p ) {
		if ( laidWidth != getWidth() || laidHeight != getHeight() )
			layout();
		paintBackground( p );
		int cx = p.getClipX(), cy = p.getClipY(), cw = p.getClipWidth(), ch = p.getClipHeight();
		for ( int i = 0; i < children.size(); i++ ) {
			Item item = (Item) children.elementAt( i );
			int ix = item.getX(), iy = item.getY() - scrollY;
			if ( ix >= cx + cw || iy >= cy + ch || ix + item.getWidth() <= cx
				|| iy + item.getHeight() <= cy )
				continue;
			p.clipRect( ix, iy, item.getWidth(), item.getHeight() );
			p.translate( ix, iy );
			item.paint( p );
			p.translate( -ix, -iy );
			p.setClip( cx, cy, cw, ch );
		}
	}

	/**
	 * The deepest item at a point in this panel's coordinates, or null.
	 */
	final Item itemAt( int px, int py ) {
		for ( int i = children.size() - 1; i >= 0; i-- ) {
			Item item = (Item) children.elementAt( i );
			int ix = px - item.getX(), iy = py + scrollY - item.getY();
			if ( ix >= 0 && iy >= 0 && ix < item.getWidth() && iy < item.getHeight() ) {
				Item inner = item instanceof Panel ? ( (Panel) item ).itemAt( ix, iy ) : null;
				if ( inner != null && ( inner.isFocusable() || !item.isFocusable() ) )
					return inner;
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds the focusable items of this subtree in order.
	 */
	final void collectFocusable( Vector v ) {
		for ( int i = 0; i < children.size(); i++ ) {
			Item item = (Item) children.elementAt( i );
			if ( item.isFocusable() )
				v.addElement( item );
			if ( item instanceof Panel )
				( (Panel) item ).collectFocusable( v );
		}
	}
}
