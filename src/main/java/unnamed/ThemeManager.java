package unnamed;

import java.util.Hashtable;

/**
 * Keeps the theme's colours per style name; an item given a style name (setStyleName, setUIID,
 * setTag) takes them into its style.
 */
public final class ThemeManager {
	private static ThemeManager instance = new ThemeManager();

	// style name -> int[] { foreground, background } (background -1 when not given)
	private Hashtable styles = new Hashtable();

	private ThemeManager() {
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	/**
	 * Entries separated by ';', each <code>Name:fg</code> or <code>Name:fg,bg</code> with
	 * hexadecimal RRGGBB colours, e.g. <code>ListRenderer:3399FF,FFFFFF;HTMLLink:0000EE</code>.
	 */
	public void setTheme( String theme ) {
		styles.clear();
		int start = 0;
		while ( start < theme.length() ) {
			int end = theme.indexOf( ';', start );
			if ( end < 0 )
				end = theme.length();
			String entry = theme.substring( start, end ).trim();
			int colon = entry.indexOf( ':' );
			if ( colon > 0 ) {
				String colours = entry.substring( colon + 1 );
				int comma = colours.indexOf( ',' );
				int[] style = { Integer.parseInt( ( comma < 0 ? colours : colours.substring( 0, comma ) ).trim(), 16 ),
					comma < 0 ? -1 : Integer.parseInt( colours.substring( comma + 1 ).trim(), 16 ) };
				styles.put( entry.substring( 0, colon ).trim(), style );
			}
			start = end + 1;
		}
	}

	/**
	 * Puts the colours of the style name into the style.
	 */
	void apply( String name, Insets style ) {
		int[] colours = (int[]) styles.get( name );
		if ( colours == null )
			return;
		style.setColor( colours[0] );
		if ( colours[1] >= 0 ) {
			style.setFillColor( colours[1] );
			style.setAlpha( 255 );
		}
	}
}
