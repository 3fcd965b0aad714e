package unnamed;

/**
 * Places at most one item in each of five regions named by the constraint strings "North",
 * "South", "East", "West" and "Center".
 */
public final class BorderLayout extends LayoutManagerBase {

	private Item north;
	private Item south;
	private Item center;
	private Item west;
	private Item east;
	private int alignment;

	/**
	 * The constraint must be one of the five region names; null or any other value throws
	 * IllegalArgumentException. An item already in that region is removed from the panel, unless
	 * it is the same item being added again.
	 */
	public final void addLayoutComponent( Object object, Item item, Panel panel ) {
		if ( object == null )
			throw new IllegalArgumentException
				( "Cannot add component to BorderLayout Container without constraint parameter" );
		Item item1;
		if ( "Center".equals( object ) ) {
			item1 = center;
			center = item;
		} else if ( "North".equals( object ) ) {
			item1 = north;
			north = item;
		} else if ( "South".equals( object ) ) {
			item1 = south;
			south = item;
		} else if ( "East".equals( object ) ) {
			item1 = east;
			east = item;
		} else if ( "West".equals( object ) ) {
			item1 = west;
			west = item;
		} else
			throw new IllegalArgumentException
				( new StringBuffer().append
					( "cannot add to layout: unknown constraint: " ).append
					( object ).toString() );
		if ( item1 != null && item1 != item )
			panel.remove( item1 );
	}

	/**
	 * Matches by identity and clears only the first region holding the item; an item not held is
	 * ignored.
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
	 * Returns null when the item holds no region.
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
	 * North and south are placed first and span the full inner width, then shrink the vertical
	 * band. East and west then fill that band's height, and center gets what remains. Reordering
	 * these steps changes which regions overlap.
	 */
	public final void layoutContainer( Panel panel ) {
		Insets insets;
		int topPadding = ( insets = (panel.getStyle()) ).getInset( false, 0 );
		int bottomPadding = (panel.getLayoutHeight()) - (panel.getHorizontalGap()) - insets.getInset( false, 2 );
		int leftPadding = insets.getInset( panel.isRightToLeft(), 1 );
		int rightPadding = (panel.getLayoutWidth()) - (panel.getVerticalGap()) - insets.getInset( panel.isRightToLeft(), 3 );
		int width = panel.getWidth();
		int height = panel.getHeight();
		boolean flag;
		// In right-to-left mode the left edge moves in by the vertical gap, and east and west swap
		// sides below.
		if ( flag = panel.isRightToLeft() )
			leftPadding += panel.getVerticalGap();
		Item east = getEast();
		Item west = getWest();
		Item south = getSouth();
		Item north = getNorth();
		Item center = getCenter();
		if ( north != null ) {
			positionVertical( panel, north, rightPadding, leftPadding, height );
			north.setY( topPadding + (north.getStyle().getMargin( false, 0)) );
			topPadding += (north.getHeight()) + (north.getStyle().getMargin( false, 0))
				+ (north.getStyle().getMargin( false, 2));
		}
		if ( south != null ) {
			positionVertical( panel, south, rightPadding, leftPadding, height );
			south.setY( bottomPadding - (south.getHeight()) - (south.getStyle().getMargin( false, 2)) );
			bottomPadding -= (south.getHeight()) + (south.getStyle().getMargin( false, 0))
				+ (south.getStyle().getMargin( false, 2));
		}
		Item item = east;
		Item item3 = west;
		if ( flag ) {
			item = west;
			item3 = east;
		}
		if ( item != null ) {
			Item item1 = item;
			positionHorizontal( item1, width, bottomPadding, topPadding );
			item1.setX( rightPadding - (item1.getWidth()) - (item1.getStyle().getMargin( panel.isRightToLeft(), 3)) );
			rightPadding -= (item1.getWidth()) + (item1.getStyle().getMargin( false, 1))
				+ (item1.getStyle().getMargin( false, 3));
		}
		if ( item3 != null ) {
			Item item2 = item3;
			positionHorizontal( item3, width, bottomPadding, topPadding );
			item2.setX( leftPadding + (item2.getStyle().getMargin( panel.isRightToLeft(), 1)) );
			leftPadding += (item2.getWidth()) + (item2.getStyle().getMargin( false, 1))
				+ (item2.getStyle().getMargin( false, 3));
		}
		if ( center != null ) {
			Item item4 = center;
			int i = rightPadding - leftPadding - (item4.getStyle().getMargin( false, 1))
				- (item4.getStyle().getMargin( false, 3));
			int j = bottomPadding - topPadding - (item4.getStyle().getMargin( false, 0))
				- (item4.getStyle().getMargin( false, 2));
			int k = leftPadding + (item4.getStyle().getMargin( panel.isRightToLeft(), 1));
			int l = topPadding + (item4.getStyle().getMargin( false, 0));
			Dimension dimension;
			// Alignment 1 centres the center item in the remaining area. Alignment 2 centres it on
			// the whole panel but never starts it before the area's left or top edge. Any other
			// value stretches it to fill. Example for 1: area width 100 and preferred width 40
			// give k += 50 - 20 = 30 and width 40.
			switch ( alignment ) {
				case 1:
					if ( (dimension = item4.getPreferredSize()).getWidth() < i ) {
						k += i / 2 - dimension.getWidth() / 2;
						i = dimension.getWidth();
					}
					if ( dimension.getHeight() < j ) {
						l += j / 2 - dimension.getHeight() / 2;
						j = dimension.getHeight();
					}
					break;
	
				case 2:
					if ( (dimension = item4.getPreferredSize()).getWidth() < i ) {
						int i1;
						if ( (i1 = width / 2 - dimension.getWidth() / 2) > k )
							k = i1;
						i = dimension.getWidth();
					}
					if ( dimension.getHeight() < j ) {
						int j1;
						if ( (j1 = height / 2 - dimension.getHeight() / 2) > l )
							l = j1;
						j = dimension.getHeight();
					}
					break;
			}
			item4.setWidth( i );
			item4.setHeight( j );
			item4.setX( k );
			item4.setY( l );
		}
	}

	/**
	 * Width is the preferred width capped at i; height fills from k to j less the vertical
	 * margins.
	 */
	private static void positionHorizontal( Item item, int i, int j, int k ) {
		item.setWidth( Math.min( i, item.getPrefWidth() ) );
		item.setHeight( j - k - (item.getStyle().getMargin( false, 0))
			- (item.getStyle().getMargin( false, 2)) );
		item.setY( k + (item.getStyle().getMargin( false, 0)) );
	}

	/**
	 * Width fills from m to l less the horizontal margins; height is the preferred height capped
	 * at n.
	 */
	private static void positionVertical( Item panel, Item item , int l, int m, int n ) {
		item.setWidth( l - m - (item.getStyle().getMargin( false, 1)) - (item.getStyle().getMargin( false, 3)) );
		item.setHeight( Math.min( n, item.getPrefHeight() ) );
		item.setX( m + (item.getStyle().getMargin( panel.isRightToLeft(), 1)) );
	}

	/**
	 * East, west and center add their widths and take the tallest height; north and south then add
	 * their heights and can only widen the result. Example: east 30, west 30, center 100 and north
	 * 200 give width 200. Panel insets are added last.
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
		dimension.setWidth( dimension.getWidth() + (panel.getStyle().getInset( false, 1))
			+ (panel.getStyle().getInset( false, 3)) );
		dimension.setHeight( dimension.getHeight() + (panel.getStyle().getInset( false, 0))
			+ (panel.getStyle().getInset( false, 2)) );
		return dimension;
	}

	private Item getSouth() {
		Item item = south;
		String s = "South";
		return item;
	}

	private Item getCenter() {
		Item item = center;
		String s = "Center";
		return item;
	}

	private Item getNorth() {
		Item item = north;
		String s = "North";
		return item;
	}

	public final Item getEast() {
		Item item = east;
		String s = "East";
		return item;
	}

	public final Item getWest() {
		Item item = west;
		String s = "West";
		return item;
	}

	public final String toString() {
		return "BorderLayout";
	}

	/**
	 * Also requires equal alignment.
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
