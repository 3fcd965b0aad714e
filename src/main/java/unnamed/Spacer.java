/*
 * Lays out a panel's children in a grid of equal cells, filling each row left to right before the
 * next. Layout and preferred size both use rowCount, the larger of the rows given and the rows the
 * children need.
 */
package unnamed;

/**
 * A grid of equal cells, filled row by row; more children than cells add rows.
 */
public class Spacer extends LayoutManagerBase {
	private int rows;
	private int cols;

	public Spacer( int rows, int cols ) {
		this.rows = rows;
		this.cols = cols;
	}

	private int rowCount( Panel panel ) {
		// Rounds the rows needed up: 7 children in 3 columns give (7 + 2) / 3 = 3, so 3 rows even
		// when rows is 2.
		return Math.max( rows, ( panel.getComponentCount() + cols - 1 ) / cols );
	}

	public void layoutContainer( Panel panel ) {
		Insets s = panel.getStyle();
		int left = s.getInset( false, 1 );
		int top = s.getInset( false, 0 );
		// The width inside the left (1) and right (3) insets, split by integer division: 100
		// pixels over 3 columns give cells of 33, leaving 1 pixel unused.
		int cw = ( panel.getLayoutWidth() - left - s.getInset( false, 3 ) ) / cols;
		int ch = ( panel.getLayoutHeight() - top - s.getInset( false, 2 ) ) / rowCount( panel );
		for ( int i = 0; i < panel.getComponentCount(); i++ ) {
			Item item = panel.getComponentAt( i );
			// Child i takes column i % cols and row i / cols; with 3 columns, child 4 lands in
			// column 1 of row 1.
			item.setX( left + ( i % cols ) * cw );
			item.setY( top + ( i / cols ) * ch );
			item.setWidth( cw );
			item.setHeight( ch );
		}
	}

	public Dimension preferredLayoutSize( Panel panel ) {
		int w = 0, h = 0;
		for ( int i = 0; i < panel.getComponentCount(); i++ ) {
			Dimension d = panel.getComponentAt( i ).getPreferredSize();
			w = Math.max( w, d.getWidth() );
			h = Math.max( h, d.getHeight() );
		}
		// Every cell is sized to the widest and the tallest child, so the grid can hold the
		// largest child in any cell.
		return panel.withPadding( w * cols, h * rowCount( panel ) );
	}
}
