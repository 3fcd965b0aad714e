package unnamed;

/**
 * A line of text, an icon, or both. The text stands at the text position of the icon (0 above,
 * 1 left, 2 below, 3 right), gap pixels away; the alignment (1 left, 3 right, 4 centre) places
 * the two in the label's width.
 */
public class ScrollLabel extends Item {
	private String text;
	private Image2 icon;
	private int gap = 2;
	private int textPosition = 3;
	private int alignment = 1;

	public ScrollLabel() {
		this("");
	}

	public ScrollLabel(String text) {
		this.text = text;
	}

	public ScrollLabel(Image2 icon) {
		this("");
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Image2 getIcon() {
		return icon;
	}

	public void setIcon(Image2 icon) {
		this.icon = icon;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public void setSpacing(int gap) {
		setGap(gap);
	}

	public void setTextPosition(int textPosition) {
		this.textPosition = textPosition;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	// Width and height of icon and text together (padding not included), then the text's width
	// and height, the icon's and the gap between them
	private int[] contentSize(Font font) {
		int tw = font.stringWidth(text);
		int th = tw > 0 ? font.getHeight() : 0;
		int iw = icon == null ? 0 : icon.getWidth();
		int ih = icon == null ? 0 : icon.getHeight();
		int g = (tw > 0 && iw > 0) ? gap : 0;
		if (textPosition == 0 || textPosition == 2) {
			return new int[] {Math.max(tw, iw), th + g + ih, tw, th, iw, ih, g};
		}
		return new int[] {tw + g + iw, Math.max(th, ih), tw, th, iw, ih, g};
	}

	public Dimension getPreferredSize() {
		int[] size = contentSize(getStyle().getFont());
		return withPadding(size[0], size[1]);
	}

	public void paint(Painter p) {
		super.paint(p);
		Insets s = currentStyle();
		boolean rtl = isRightToLeft();
		Font font = s.getFont();
		int[] size = contentSize(font);
		int left = s.getInset(rtl, 1);
		int room = getWidth() - left - s.getInset(rtl, 3);
		int x = left;
		if (alignment == 4) {
			x += (room - size[0]) / 2;
		} else if (alignment == 3) {
			x += room - size[0];
		}
		int y = s.getInset(rtl, 0);
		int tw = size[2], th = size[3], iw = size[4], ih = size[5], g = size[6];
		int ix = x, iy = y, tx = x, ty = y;
		if (textPosition == 0 || textPosition == 2) {
			ix += (size[0] - iw) / 2;
			tx += (size[0] - tw) / 2;
			if (textPosition == 0) {
				iy += th + g;
			} else {
				ty += ih + g;
			}
		} else {
			ty += (size[1] - th) / 2;
			iy += (size[1] - ih) / 2;
			if (textPosition == 1) {
				ix += tw + g;
			} else {
				tx += iw + g;
			}
		}
		p.drawImage(icon, ix, iy);
		if (tw > 0) {
			p.setColor(s.getColor());
			p.drawString(text, tx, ty, font);
		}
	}
}
