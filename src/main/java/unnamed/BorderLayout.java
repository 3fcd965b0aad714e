/*
 * Places up to five items in named regions of a panel, one item per region. addLayoutComponent
 * stores an item under "North", "South", "East", "West" or "Center" and removes from the panel any
 * item it displaces. layoutContainer then gives north and south their preferred heights across the
 * width, east and west their preferred widths in the band left between them, and the center the
 * rest, shaped by the alignment value. preferredLayoutSize adds up the same regions to report the
 * size the panel needs. The five region fields are the shared state; removeLayoutComponent and
 * getConstraints map an item back to its region.
 */
package unnamed;

public final class BorderLayout extends LayoutManagerBase {

	private Item north;
	private Item south;
	private Item center;
	private Item west;
	private Item east;
	/**
	 * Read only by the center case of layoutContainer and by equals; it starts at 0, which
	 * stretches the center item.
	 */
	private int alignment;

	/**
	 * Region names are matched with equals, so they are case-sensitive; a null or unrecognised
	 * constraint throws IllegalArgumentException and leaves every region unchanged.
	 */
	public final void addLayoutComponent( Object constraint, Item item, Panel panel ) {
		if ( constraint == null )
			throw new IllegalArgumentException
				( "Cannot add component to BorderLayout Container without constraint parameter" );
		Item previous;
		if ( "Center".equals( constraint ) ) {
			previous = center;
			center = item;
		} else if ( "North".equals( constraint ) ) {
			previous = north;
			north = item;
		} else if ( "South".equals( constraint ) ) {
			previous = south;
			south = item;
		} else if ( "East".equals( constraint ) ) {
			previous = east;
			east = item;
		} else if ( "West".equals( constraint ) ) {
			previous = west;
			west = item;
		} else
			throw new IllegalArgumentException
				( new StringBuffer().append
					( "cannot add to layout: unknown constraint: " ).append
					( constraint ).toString() );
		// The displaced item is taken out of the panel so no child stays there without a region;
		// adding the same item to its own region again removes nothing.
		if ( previous != null && previous != item )
			panel.remove( previous );
	}

	/**
	 * Clears only the first region, checked in the order center, north, south, east, west, that
	 * holds this item; an item held by no region changes nothing.
	 */
	public final void removeLayoutComponent( Item item ) {
		if ( item == center )
			center = null;
		else if ( item == north )
			north = null;
		else if ( item == south )
			south = null;
		else if ( item == east )
			east = null;
		else if ( item == west )
			west = null;
	}

	/**
	 * Returns the region name that addLayoutComponent accepts for this item, or null if the item
	 * is in no region.
	 */
	public final Object getConstraints( Item item ) {
		if ( item == center )
			return "Center";
		if ( item == north )
			return "North";
		if ( item == south )
			return "South";
		if ( item == east )
			return "East";
		if ( item == west )
			return "West";
		else
			return null;
	}

	/**
	 * Works inward from the panel's insets: north and south each shrink the vertical band, then
	 * east and west each shrink the horizontal band, and the center receives what remains of both.
	 */
	public final void layoutContainer( Panel panel ) {
		Insets insets;
		int top = ( insets = (panel.getStyle()) ).getInset( false, 0 );
		// The bottom and right edges come from the layout size less the panel's gaps and insets,
		// while width and height below are the full panel size, used as caps and by alignment 2.
		int bottom = (panel.getLayoutHeight()) - (panel.getHorizontalGap()) - insets.getInset( false, 2 );
		int left = insets.getInset( panel.isRightToLeft(), 1 );
		int right = (panel.getLayoutWidth()) - (panel.getVerticalGap()) - insets.getInset( panel.isRightToLeft(), 3 );
		int width = panel.getWidth();
		int height = panel.getHeight();
		boolean rtl;
		if ( rtl = panel.isRightToLeft() )
			left += panel.getVerticalGap();
		Item east = getEast();
		Item west = getWest();
		Item south = getSouth();
		Item north = getNorth();
		Item center = getCenter();
		if ( north != null ) {
			positionVertical( panel, north, right, left, height );
			// Each placed band uses up its item's size plus both margins; for example a 20-high
			// north item with margins 2 and 3 moves top down by 25.
			north.setY( top + (north.getStyle().getMargin( false, 0)) );
			top += (north.getHeight()) + (north.getStyle().getMargin( false, 0))
				+ (north.getStyle().getMargin( false, 2));
		}
		if ( south != null ) {
			positionVertical( panel, south, right, left, height );
			south.setY( bottom - (south.getHeight()) - (south.getStyle().getMargin( false, 2)) );
			bottom -= (south.getHeight()) + (south.getStyle().getMargin( false, 0))
				+ (south.getStyle().getMargin( false, 2));
		}
		Item rightItem = east;
		Item leftItem = west;
		// East and west swap sides in right-to-left panels, so the item laid against the right
		// edge is placed first either way.
		if ( rtl ) {
			rightItem = west;
			leftItem = east;
		}
		if ( rightItem != null ) {
			positionHorizontal( rightItem, width, bottom, top );
			rightItem.setX( right - (rightItem.getWidth()) - (rightItem.getStyle().getMargin( panel.isRightToLeft(), 3)) );
			right -= (rightItem.getWidth()) + (rightItem.getStyle().getMargin( false, 1))
				+ (rightItem.getStyle().getMargin( false, 3));
		}
		if ( leftItem != null ) {
			positionHorizontal( leftItem, width, bottom, top );
			leftItem.setX( left + (leftItem.getStyle().getMargin( panel.isRightToLeft(), 1)) );
			left += (leftItem.getWidth()) + (leftItem.getStyle().getMargin( false, 1))
				+ (leftItem.getStyle().getMargin( false, 3));
		}
		if ( center != null ) {
			// w and h start as the remaining band less the center's own margins, so an alignment
			// other than 1 or 2 fills that band exactly.
			int w = right - left - (center.getStyle().getMargin( false, 1))
				- (center.getStyle().getMargin( false, 3));
			int h = bottom - top - (center.getStyle().getMargin( false, 0))
				- (center.getStyle().getMargin( false, 2));
			int x = left + (center.getStyle().getMargin( panel.isRightToLeft(), 1));
			int y = top + (center.getStyle().getMargin( false, 0));
			Dimension dimension;
			// Alignment 1 centres the center item in the remaining area. Alignment 2 centres it on
			// the whole panel but never starts it before the area's left or top edge. Any other
			// value stretches it to fill. Example for 1: area width 100 and preferred width 40
			// give x += 50 - 20 = 30 and width 40.
			switch ( alignment ) {
				case 1:
					if ( (dimension = center.getPreferredSize()).getWidth() < w ) {
						x += w / 2 - dimension.getWidth() / 2;
						w = dimension.getWidth();
					}
					if ( dimension.getHeight() < h ) {
						y += h / 2 - dimension.getHeight() / 2;
						h = dimension.getHeight();
					}
					break;
	
				case 2:
					if ( (dimension = center.getPreferredSize()).getWidth() < w ) {
						int centeredX;
						if ( (centeredX = width / 2 - dimension.getWidth() / 2) > x )
							x = centeredX;
						w = dimension.getWidth();
					}
					if ( dimension.getHeight() < h ) {
						int centeredY;
						if ( (centeredY = height / 2 - dimension.getHeight() / 2) > y )
							y = centeredY;
						h = dimension.getHeight();
					}
					break;
			}
			center.setWidth( w );
			center.setHeight( h );
			center.setX( x );
			center.setY( y );
		}
	}

	/**
	 * Width is the preferred width capped at maxWidth; height fills from top to bottom less the vertical
	 * margins.
	 */
	private static void positionHorizontal( Item item, int maxWidth, int bottom, int top ) {
		item.setWidth( Math.min( maxWidth, item.getPrefWidth() ) );
		item.setHeight( bottom - top - (item.getStyle().getMargin( false, 0))
			- (item.getStyle().getMargin( false, 2)) );
		item.setY( top + (item.getStyle().getMargin( false, 0)) );
	}

	/**
	 * Width fills from left to right less the horizontal margins; height is the preferred height capped
	 * at maxHeight.
	 */
	private static void positionVertical( Item panel, Item item , int right, int left, int maxHeight ) {
		item.setWidth( right - left - (item.getStyle().getMargin( false, 1)) - (item.getStyle().getMargin( false, 3)) );
		item.setHeight( Math.min( maxHeight, item.getPrefHeight() ) );
		item.setX( left + (item.getStyle().getMargin( panel.isRightToLeft(), 1)) );
	}

	/**
	 * East, west and center sit side by side, so their widths add and their heights take the
	 * maximum; north and south stack above and below, so their heights add and their widths take
	 * the maximum. Example with no margins or insets: east 20 and west 30 wide, both 40 high,
	 * center 100 wide and 50 high, plus north 200 wide and 10 high, give 200 by 60.
	 */
	public final Dimension preferredLayoutSize( Panel panel ) {
		Dimension dimension = new Dimension( 0, 0 );
		Item east = getEast();
		Item west = getWest();
		Item center = getCenter();
		Item north = getNorth();
		Item south = getSouth();
		if ( east != null ) {
			dimension.setWidth( (east.getPrefWidth())
				+ (east.getStyle().getMargin( false, 1))
				+ (east.getStyle().getMargin( false, 3)) );
			dimension.setHeight( Math.max( ((east.getPrefHeight())
				+ (east.getStyle().getMargin( false, 0))
				+ (east.getStyle().getMargin( false, 2))), dimension.getHeight() ) );
		}
		if ( west != null ) {
			dimension.setWidth( dimension.getWidth() + (west.getPrefWidth())
				+ (west.getStyle().getMargin( false, 1))
				+ (west.getStyle().getMargin( false, 3)) );
			dimension.setHeight( Math.max( ((west.getPrefHeight())
				+ (west.getStyle().getMargin( false, 0))
				+ (west.getStyle().getMargin( false, 2))), dimension.getHeight() ) );
		}
		if ( center != null ) {
			dimension.setWidth( dimension.getWidth() + (center.getPrefWidth())
				+ (center.getStyle().getMargin( false, 1))
				+ (center.getStyle().getMargin( false, 3)) );
			dimension.setHeight( Math.max( ((center.getPrefHeight())
				+ (center.getStyle().getMargin( false, 0))
				+ (center.getStyle().getMargin( false, 2))), dimension.getHeight() ) );
		}
		if ( north != null ) {
			dimension.setWidth( Math.max( ((north.getPrefWidth())
				+ (north.getStyle().getMargin( false, 1))
				+ (north.getStyle().getMargin( false, 3))), dimension.getWidth() ) );
			dimension.setHeight( dimension.getHeight() + (north.getPrefHeight())
				+ (north.getStyle().getMargin( false, 0))
				+ (north.getStyle().getMargin( false, 2)) );
		}
		if ( south != null ) {
			dimension.setWidth( Math.max( ((south.getPrefWidth())
				+ (south.getStyle().getMargin( false, 1))
				+ (south.getStyle().getMargin( false, 3))), dimension.getWidth() ) );
			dimension.setHeight( dimension.getHeight() + (south.getPrefHeight())
				+ (south.getStyle().getMargin( false, 0))
				+ (south.getStyle().getMargin( false, 2)) );
		}
		// Panel insets are added once, at the end, on top of the item sizes and margins.
		dimension.setWidth( dimension.getWidth() + (panel.getStyle().getInset( false, 1))
			+ (panel.getStyle().getInset( false, 3)) );
		dimension.setHeight( dimension.getHeight() + (panel.getStyle().getInset( false, 0))
			+ (panel.getStyle().getInset( false, 2)) );
		return dimension;
	}

	private Item getSouth() {
		return south;
	}

	private Item getCenter() {
		return center;
	}

	private Item getNorth() {
		return north;
	}

	public final Item getEast() {
		return east;
	}

	public final Item getWest() {
		return west;
	}

	public final String toString() {
		return "BorderLayout";
	}

	/**
	 * Two layouts are equal only when the inherited equals holds and both have the same alignment
	 * value.
	 */
	public final boolean equals( Object object ) {
		if ( super.equals( object ) && alignment == ((BorderLayout)object).alignment )
			return true;
		else
			return false;
	}

	public final void setAlignment( int alignment ) {
		this.alignment = alignment;
	}
}
