/*
 * Maps an opaque font handle to an lcdui Font and answers measurement queries on it; createFont
 * makes such handles.
 */
package unnamed;

/**
 * Measures the platform (lcdui) fonts a Font holds as its handle; a null handle is the default
 * font.
 */
public final class FontEngine {

	static javax.microedition.lcdui.Font font( Object handle ) {
		// A null handle means the default font; any other handle must be an lcdui Font, or the
		// cast throws ClassCastException.
		return handle == null ? javax.microedition.lcdui.Font.getDefaultFont()
			: (javax.microedition.lcdui.Font) handle;
	}

	public final Object createFont( int face, int style, int size ) {
		// The handle returned is the lcdui Font itself.
		return javax.microedition.lcdui.Font.getFont( face, style, size );
	}

	public final int stringWidth( Object handle, String str ) {
		return font( handle ).stringWidth( str );
	}

	public final int charWidth( Object handle, char ch ) {
		return font( handle ).charWidth( ch );
	}

	public final int getHeight( Object handle ) {
		return font( handle ).getHeight();
	}

	public final int getFace( Object handle ) {
		return font( handle ).getFace();
	}

	public final int getSize( Object handle ) {
		return font( handle ).getSize();
	}

	public final int getStyle( Object handle ) {
		return font( handle ).getStyle();
	}
}
