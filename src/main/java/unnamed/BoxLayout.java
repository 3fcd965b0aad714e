/*
 * Places a panel's children in one line inside the style's insets, each at its preferred size
 * along the axis and stretched to the panel across it; any axis but 1 stacks vertically.
 */
package unnamed;

/**
 * Stacks the children: axis 2 top to bottom, each as wide as the panel; axis 1 left to right,
 * each as high as the panel.
 */
public class BoxLayout extends LayoutManagerBase {
	private int axis;

	public BoxLayout( int axis ) {
		this.axis = axis;
	}

	public void layoutContainer( Panel panel ) {
		Insets s = panel.getStyle();
		int left = s.getInset( false, 1 );
		int top = s.getInset( false, 0 );
		int w = panel.getLayoutWidth() - left - s.getInset( false, 3 );
		int h = panel.getLayoutHeight() - top - s.getInset( false, 2 );
		int pos = axis == 1 ? left : top;
		for ( int i = 0; i < panel.getComponentCount(); i++ ) {
			Item item = panel.getComponentAt( i );
			if ( axis == 1 ) {
				item.setX( pos );
				item.setY( top );
				item.setWidth( item.getPrefWidth() );
				item.setHeight( h );
				// Positions never wrap or shrink, so children past the panel's size fall outside
				// it.
				pos += item.getWidth();
			} else {
				item.setX( left );
				item.setY( pos );
				item.setWidth( w );
				item.setHeight( item.getPrefHeight() );
				pos += item.getHeight();
			}
		}
	}

	public Dimension preferredLayoutSize( Panel panel ) {
		int w = 0, h = 0;
		for ( int i = 0; i < panel.getComponentCount(); i++ ) {
			Dimension d = panel.getComponentAt( i ).getPreferredSize();
			if ( axis == 1 ) {
				// Along the axis the sizes add up, across it the largest wins; e.g. axis 1 with
				// 30x10 and 20x15 gives 50x15 before padding.
				w += d.getWidth();
				h = Math.max( h, d.getHeight() );
			} else {
				w = Math.max( w, d.getWidth() );
				h += d.getHeight();
			}
		}
		return panel.withPadding( w, h );
	}
}
