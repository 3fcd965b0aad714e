package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Wraps a platform font handle. It also keeps a static table of named bitmap fonts.
 */
public class Font {


	/** An instance for convenience. */
	private static Font emptyFont = new Font(null);

	/** registered fonts */
	private static Hashtable fontTable = new Hashtable();

	/** Whether fonts are supported. */
	private static boolean supported = true;

	/**
	 * Handle of the platform font.
	 */
	private Object handle;

	/**
	 * Constructor.
	 */
	Font() {
	}

	/**
	 * Creates a font with the specified handle.
	 * 
	 * @param handle
	 *            Font handle.
	 */
	private Font(Object handle) {
		this.handle = handle;
	}

	/**
	 * Creates a font with the specified face, style and size.
	 * 
	 * @param face
	 *            font face
	 * @param style
	 *            font style
	 * @param size
	 *            font size
	 */
	private Font(int face, int style, int size) {
		handle = Platform.getInstance().getFontEngine()
				.createFont(face, style, size);
	}

	/**
	 * Gets the font with the given name
	 * 
	 * @param name
	 *            the name of the font
	 * @return the font or null if no font with the specified name was
	 *         registered
	 */
	public static Font getFont(final String name) {
		// Returns null for an unregistered name. Hashtable.get throws NullPointerException when
		// name is null.
		return (Font) fontTable.get(name);
	}

	/**
	 * Return true, are scalable fonts supported.
	 * 
	 * @return currently <code>false</code>
	 */
	public static boolean isScalable() {
		return false;
	}

	/**
	 * Returns true, if alpha layer or empty image is supported.
	 * 
	 * @return currently <code>false</code>
	 */
	public static boolean isTransparent() {
		return false;
	}

	/**
	 * Not suppoerted yet.
	 * 
	 * @throws IOException
	 *             always
	 */
	public static Font loadFont(final InputStream in) throws IOException {
		throw new IOException("Unsupported operation");
	}

	/**
	 * Font lookup by name is not supported.
	 * 
	 * @param name
	 *            ignored
	 * @return null
	 */
	public static Font findFont(String name) {
		return null;
	}

	/**
	 * Has no effect.
	 * 
	 * @param style
	 *            ignored
	 */
	public void setStyle(byte style) {
	}

	/**
	 * Registers a new embeded bitmap font with the specified name.
	 * 
	 * @param name
	 *            font name, case sensitive
	 * @param image
	 * @param charWidths
	 * @param cutOffsets
	 * @param charString
	 * @return the created font
	 */
	public static Font registerFont(String name, Image2 image, int charWidths[],
			int cutOffsets[], String charString) {
		// Hashtable.put replaces any font already registered under the same name.
		Font font = new BitmapFont(image, charWidths, cutOffsets, charString);
		fontTable.put(name, font);
		return font;
	}

	/**
	 * Creates a new font with the specified font face, style, and point size.
	 * 
	 * @param face
	 *            face the face of the font
	 * @param style
	 *            - the style of the font
	 * @param size
	 *            - the size of the font
	 * @return a font object with specified font face, style and point size
	 */
	public static Font createFont(final int face, final int style,
			final int size) {
		return new Font(face, style, size);
	}

	/**
	 * Width of the given characters.
	 */
	public int charsWidth(char[] ch, int offset, int length) {
		return stringWidth(new String(ch, offset, length));
	}

	/**
	 * Width of the <code>len</code> characters of the string that start at
	 * <code>offset</code>.
	 */
	public int substringWidth(String str, int offset, int len) {
		// For "abcdef" with offset 2 and len 3, this measures "cde".
		return stringWidth(str.substring(offset, offset + len));
	}

	/**
	 * Width of the string, 0 for null or empty strings.
	 */
	public int stringWidth(String str) {
		// Returns 0 without consulting the font engine.
		if (str == null || str.length() == 0) {
			return 0;
		}
		return Platform.getInstance().getFontEngine().stringWidth(handle, str);
	}

	/**
	 * Width of a single character.
	 */
	public int charWidth(char ch) {
		return Platform.getInstance().getFontEngine().charWidth(handle, ch);
	}

	/**
	 * Height of the font.
	 */
	public int getHeight() {
		return Platform.getInstance().getFontEngine().getHeight(handle);
	}

	/**
	 * Gets the default font of the system.
	 * 
	 * @return one font object representing the default font
	 */
	public static Font getDefault() {
		return emptyFont;
	}

	/**
	 * Draws nothing in this class.
	 */
	void drawChars(Painter painter, char[] ch, int offset, int len, int x,
			int y) {
	}

	public int getFace() {
		return Platform.getInstance().getFontEngine().getFace(handle);
	}

	public int getSize() {
		return Platform.getInstance().getFontEngine().getSize(handle);
	}

	public int getStyle() {
		return Platform.getInstance().getFontEngine().getStyle(handle);
	}

	public String getName() {
		return null;
	}

	public static boolean isFontSupported() {
		return supported;
	}

	/**
	 * Handle of the platform font.
	 */
	public final Object getHandle() {
		return handle;
	}

	/**
	 * Compars two fonts. Two fonts are considered to be equal, if the have the
	 * same face, size and style.
	 */
	public boolean equals(Object other) {
		// The classes must match exactly, so a BitmapFont never equals a plain Font.
		if (other == null || (other.getClass() != getClass())) {
			return false;
		}
		Font font = (Font) other;
		// Handles are not compared. Two different handles with equal face, size and style
		// count as equal.
		if (font.getFace() != this.getFace()
				|| font.getSize() != this.getSize()
				|| (font.getStyle() != this.getStyle())) {
			return false;
		}
		return true;
	}

}
