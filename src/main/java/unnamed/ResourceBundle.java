package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource file of plain <code>key=value</code> lines (UTF-8; blank lines and lines starting
 * with # are skipped), such as /myTheme.res:
 * <pre>
 * theme=ListRenderer:3399FF,FFFFFF;ListRendererFocus:0000CC,FFD700
 * welcome=font:64,1,16
 * buttonFont=font:64,1,0
 * listFont=font:64,0,0
 * lebelFont=font:64,1,0
 * logo=image:/icon.png
 * </pre>
 * The first key is the theme: style names with a foreground and an optional background colour
 * (hexadecimal RRGGBB), see ThemeManager.setTheme. <code>font:face,style,size</code> is an lcdui
 * font (face 0 system, 32 monospace, 64 proportional; style 0 plain, 1 bold, 2 italic, 4
 * underlined, added; size 0 medium, 8 small, 16 large); <code>image:/path</code> an image in the
 * JAR.
 */
public final class ResourceBundle {
	private Vector keys = new Vector();
	private Hashtable values = new Hashtable();

	private ResourceBundle() {
	}

	public static ResourceBundle load( String path ) throws IOException {
		InputStream in = ResourceBundle.class.getResourceAsStream( path );
		if ( in == null )
			throw new IOException( "Resource not found: " + path );
		ResourceBundle bundle = new ResourceBundle();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[256];
			int n;
			while ( ( n = in.read( chunk ) ) > 0 )
				bytes.write( chunk, 0, n );
			String text = new String( bytes.toByteArray(), "UTF-8" ) + "\n";
			int start = 0;
			for ( int end = text.indexOf( '\n' ); end >= 0; end = text.indexOf( '\n', start ) ) {
				bundle.addLine( text.substring( start, end ).trim() );
				start = end + 1;
			}
		} finally {
			in.close();
		}
		return bundle;
	}

	public static ResourceBundle open( String path ) throws IOException {
		return load( path );
	}

	private void addLine( String line ) {
		int eq = line.indexOf( '=' );
		if ( eq < 0 || line.charAt( 0 ) == '#' )
			return;
		String key = line.substring( 0, eq ).trim();
		if ( !values.containsKey( key ) )
			keys.addElement( key );
		values.put( key, line.substring( eq + 1 ).trim() );
	}

	/**
	 * The keys in file order.
	 */
	public String[] getKeys() {
		String[] result = new String[keys.size()];
		keys.copyInto( result );
		return result;
	}

	public String getString( String key ) {
		return (String) values.get( key );
	}

	/**
	 * The font of a <code>font:face,style,size</code> value, null when there is none.
	 */
	public Font getFont( String key ) {
		String value = getString( key );
		if ( value == null || !value.startsWith( "font:" ) )
			return null;
		int c1 = value.indexOf( ',' );
		int c2 = value.indexOf( ',', c1 + 1 );
		return Font.createFont( Integer.parseInt( value.substring( 5, c1 ).trim() ),
			Integer.parseInt( value.substring( c1 + 1, c2 ).trim() ),
			Integer.parseInt( value.substring( c2 + 1 ).trim() ) );
	}

	/**
	 * The image of an <code>image:/path</code> value, null when there is none or it cannot be
	 * read.
	 */
	public Image2 getImage( String key ) {
		String value = getString( key );
		if ( value == null || !value.startsWith( "image:" ) )
			return null;
		try {
			return Image2.load( value.substring( 6 ).trim() );
		} catch ( IOException e ) {
			return null;
		}
	}
}
