/*
 * Wraps a Font, records its size, bold and italic flags and a face-based family, and caches up to
 * four related fonts: bold, italic, larger and smaller. For built-in fonts, getVariant builds a
 * missing variant on demand through Font.createFont and stores it, so later calls reuse it. Other
 * fonts return only what setVariant stored. matchesVariant compares two wrappers to decide whether
 * one is a given variant of the other. A static block fills a shared Vector from LookupTable when
 * the class loads.
 */
package unnamed;

import java.util.Vector;

// Wraps a Font and keeps its family, style bits and size at hand
final class FontVariant {
    private Font font;

    private String family;
    private boolean builtIn;
    private int styleBits;
    private int size;

    // Cached values
    private boolean bold;
    private boolean italic;

    private FontVariant[] variants = new FontVariant[4]; // bold, italic, large, small

    /**
     * The family argument is not stored; family is set only from the face of a built-in font.
     * Other fonts keep family null, size 0 and both style flags false.
     */
    FontVariant(String family, Font font) {
        this.font = font;
        // A font with no name counts as built-in. Its size comes from getSize, bold and italic
        // from bits 1 and 2 of getStyle, and the family from getFace.
        this.builtIn = (font.getName() == null);

        // Initialize properties of builtin fonts
        if (this.builtIn) {
            this.size = font.getSize();
            this.bold = (font.getStyle() & javax.microedition.lcdui.Font.STYLE_BOLD) != 0;
            this.italic = (font.getStyle() & javax.microedition.lcdui.Font.STYLE_ITALIC) != 0;
            // Any other face leaves family null, and sameFamily then never matches.
            if (font.getFace() == javax.microedition.lcdui.Font.FACE_SYSTEM) {
                this.family = "system";
            } else if (font.getFace() == javax.microedition.lcdui.Font.FACE_MONOSPACE) {
                this.family = "monospace";
            } else if (font.getFace() == javax.microedition.lcdui.Font.FACE_PROPORTIONAL) {
                this.family = "proportional";
            }
        }

        // A font that is already bold or italic is its own bold or italic variant, so getVariant
        // returns this for that slot. styleBits adds 1 for bold and STYLE_ITALIC for italic.
        if (this.bold) {
            this.styleBits++;
            this.variants[0] = this;
        }
        if (this.italic) {
            this.styleBits += javax.microedition.lcdui.Font.STYLE_ITALIC;
            this.variants[1] = this;
        }
        // In the same way, a small font is its own smaller variant and a large one is its own
        // larger variant; a medium font fills neither slot.
        if (this.builtIn) {
            if (this.size == javax.microedition.lcdui.Font.SIZE_SMALL) {
                this.variants[3] = this;
            } else if (this.size == javax.microedition.lcdui.Font.SIZE_LARGE) {
                this.variants[2] = this;
            }
        }
    }

    final boolean isBuiltIn() {
        return builtIn;
    }

    final boolean isBold() {
        return bold;
    }

    final boolean isItalic() {
        return italic;
    }

    // Returns true if this font is a variation of the specified variant
    final boolean matchesVariant(final int variant, final FontVariant f) {
        // Each case asks whether this is f changed in one respect. Cases 0 and 1 need this to be
        // bold or italic with f's size, family and other style flag. Cases 2 and 3 need a bigger
        // or smaller size with equal style bits. Any other id returns false.
        switch (variant) {
            case 0:
                return this.bold && this.size == f.size
                        && sameFamily(f) && this.italic == f.italic;
            case 1:
                return this.italic && this.size == f.size
                        && sameFamily(f) && this.bold == f.bold;
            case 2:
                return this.size > f.size
                        && sameFamily(f) && this.styleBits == f.styleBits;
            case 3:
                return this.size < f.size
                        && sameFamily(f) && this.styleBits == f.styleBits;
        }
        return false;
    }

    private boolean sameFamily(final FontVariant f) {
        // A null family on either side never matches, even when both are null.
        return (this.family != null) && (f.family != null) && this.family.equals(f.family);
    }

    final String getFamily() {
        return this.family;
    }

    final Font getFont() {
        return this.font;
    }

    // Returns a bold/italic/... version of this font
    final FontVariant getVariant(final int variantId) {
        // Non-built-in fonts never get a variant made here, so an empty slot returns null unless
        // setVariant filled it. An id outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        if (this.builtIn && this.variants[variantId] == null) {
            switch (variantId) {
                case 0:
                    // Adding STYLE_BOLD to the style bits keeps italic, so italic 2 becomes 3.
                    // This is reached only for a font that is not bold, because the constructor
                    // filled slot 0 for a bold one.
                    this.variants[variantId] = new FontVariant(null,
                            Font.createFont(this.font.getFace(), this.styleBits + javax.microedition.lcdui.Font.STYLE_BOLD, this.size));
                    break;
                case 1:
                    this.variants[variantId] = new FontVariant(null,
                            Font.createFont(this.font.getFace(), this.styleBits + javax.microedition.lcdui.Font.STYLE_ITALIC, this.size));
                    break;
                case 2:
                    // Steps one size up: small goes to medium, and medium goes to large. A large
                    // font already has itself in slot 2.
                    int size = (this.size == javax.microedition.lcdui.Font.SIZE_SMALL) ? javax.microedition.lcdui.Font.SIZE_MEDIUM : javax.microedition.lcdui.Font.SIZE_LARGE;
                    this.variants[variantId] = new FontVariant(null,
                            Font.createFont(this.font.getFace(), this.styleBits, size));
                    break;
                case 3:
                    // Steps one size down: large goes to medium, and anything else goes to small.
                    size = (this.size == javax.microedition.lcdui.Font.SIZE_LARGE) ? javax.microedition.lcdui.Font.SIZE_MEDIUM : javax.microedition.lcdui.Font.SIZE_SMALL;
                    this.variants[variantId] = new FontVariant(null,
                            Font.createFont(this.font.getFace(), this.styleBits, size));
                    break;
            }
        }
        return this.variants[variantId];
    }

    // Adds a new variant to the cache
    final void setVariant(final int variantId, final FontVariant f) {
        // Overwrites whatever is cached in that slot, including a self-reference set by the
        // constructor.
        this.variants[variantId] = f;
    }

    // Simple delegate methods
    final int getFontHeight() {
        return this.font.getHeight();
    }

    final int stringWidth(final String s) {
        return this.font.stringWidth(s);
    }

    final int getStyleBits() {
        return this.styleBits;
    }

    final int getSize() {
        return this.size;
    }

    // Computes line height from the wrapped font
    final int getLineHeight() {
        // Built-in fonts give the font height minus 2; other fonts give size, which the
        // constructor sets only for built-in fonts.
        if (this.builtIn) {
            // Return font height minus a bit of spacing
            return this.font.getHeight() - 2;
        }
        return this.size;
    }

    private static int[] sharedSlots = { 13, 26, 11, 10, 24, 20, 27, 9, 14, 15, 16, 17, 18, 19, 64 };
    private static Vector sharedFonts = new Vector();

    static {
        // When the class loads, copies the LookupTable.entries elements at the 15 listed indices
        // into sharedFonts, in list order.
        for (int i=0; i<sharedSlots.length; i++) {
            sharedFonts.addElement(LookupTable.entries[sharedSlots[i]]);
        }
    }
}
