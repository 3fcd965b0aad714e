package unnamed;

import java.util.Hashtable;

/**
 * A table of rows and columns filled row by row. A column is as wide as the weight (a percentage
 * of the width) of its cell in the first row, or an equal share without one; a row is as high as
 * its tallest cell.
 */
public class ConstraintFactory extends LayoutManagerBase {
	private int rows;
	private int cols;
	private Hashtable constraints = new Hashtable();

	public ConstraintFactory( int rows, int cols ) {
		this.rows = rows;
		this.cols = cols;
	}

	public static Constraint create() {
		return new Constraint();
	}

	public static Constraint createConstraint() {
		return create();
	}

	public void addLayoutComponent( Object constraint, Item item, Panel panel ) {
		if ( constraint != null )
			constraints.put( item, constraint );
	}

	public void removeLayoutComponent( Item item ) {
		constraints.remove( item );
	}

	public void layoutContainer( Panel panel ) {
		Insets s = panel.getStyle();
		int left = s.getInset( false, 1 );
		int y = s.getInset( false, 0 );
		int width = panel.getLayoutWidth() - left - s.getInset( false, 3 );
		int n = panel.getComponentCount();
		int[] widths = new int[cols];
		for ( int c = 0; c < cols; c++ ) {
			Constraint ct = c < n ? (Constraint) constraints.get( panel.getComponentAt( c ) ) : null;
			widths[c] = ct != null && ct.weight > 0 ? width * ct.weight / 100 : width / cols;
		}
		for ( int r = 0; r * cols < n; r++ ) {
			int h = rowHeight( panel, r );
			int x = left;
			for ( int c = 0; c < cols && r * cols + c < n; c++ ) {
				Item item = panel.getComponentAt( r * cols + c );
				item.setX( x );
				item.setY( y );
				item.setWidth( widths[c] );
				item.setHeight( h );
				x += widths[c];
			}
			y += h;
		}
	}

	private int rowHeight( Panel panel, int r ) {
		int h = 0;
		for ( int i = r * cols; i < Math.min( panel.getComponentCount(), ( r + 1 ) * cols ); i++ )
			h = Math.max( h, panel.getComponentAt( i ).getPrefHeight() );
		return h;
	}

	public Dimension preferredLayoutSize( Panel panel ) {
		int w = 0, h = 0;
		int n = panel.getComponentCount();
		for ( int r = 0; r < rows || r * cols < n; r++ ) {
			int rw = 0;
			for ( int i = r * cols; i < Math.min( n, ( r + 1 ) * cols ); i++ )
				rw += panel.getComponentAt( i ).getPrefWidth();
			w = Math.max( w, rw );
			h += rowHeight( panel, r );
		}
		return panel.withPadding( w, h );
	}
}
