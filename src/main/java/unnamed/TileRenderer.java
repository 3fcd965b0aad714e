package unnamed;

/**
 * This class is responsible for drawing images tiled.
 */
final class TileRenderer implements Renderer {
	/**
	 * Owner component.
	 */
	private Item owner;

	/**
	 * Used to fetch the bounds of the container when
	 * {@link #useParentBounds} is set to <code>true</code>.
	 */
	private Item parent;

	/**
	 * Horizontal offset of image.
	 */
	private int offsetX;

	/**
	 * Vertical offset of image.
	 */
	private int offsetY;

	/**
	 * <code>true</code> if the horizontal offset is specified through a
	 * percent, <code>false</code> if it's specified using a absolute (pixel)
	 * value.
	 */
	private boolean percentX;

	/**
	 * <code>true</code> if the vertical offset is specified through a
	 * percent, <code>false</code> if it's specified using a absolute (pixel)
	 * value.
	 */
	private boolean percentY;

	/**
	 * if <code>true</code> the bounds of the container are used to draw the
	 * image tiled otherwise the bounds of the component are used as they are.
	 */
	boolean useParentBounds;

	/**
	 * Creates a renderer an a given component.
	 * 
	 * @param owner
	 *            Component component to associate this renderer.
	 */
	TileRenderer(Item owner) {
		this.owner = owner;
	}

	/**
	 * Specifies the offset of the image drawing.
	 * 
	 * @param orientation
	 *            <code>HORIZONTAL</code> (504) or <code>VERTICAL</code> offset.
	 * @param offset
	 *            Pixel offset, or percent offset (20 = 20%) when bit
	 *            0x100000 is set.
	 */
	final void setOffset(int orientation, int offset) {
		boolean percent = false;
		// bit 0x100000 marks a percent offset; a negative offset is in pixels
		if (offset > 0 && (offset & 0x100000) != 0) {
			// Clears the flag bit so only the number is stored. For example, 0x100000 + 20 becomes
			// 20 with percent set.
			offset -= 0x100000;
			percent = true;
		}
		// HORIZONTAL:
		if (orientation == 504) {
			offsetX = offset;
			percentX = percent;
		}
		// VERTICAL:
		else {
			offsetY = offset;
			percentY = percent;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final void paint(Painter painter, Region clip) {
		Insets style = owner.getStyle();
		int x, y, width, height;

		x = clip.getX();
		y = clip.getY();
		width = clip.getSize().getWidth();
		height = clip.getSize().getHeight();

		// An empty clip draws nothing, not even the background.
		if ((width <= 0) || (height <= 0)) {
			return;
		}

		// draw the backgound
		painter.setColor(style.getColor());
		painter.fillRect(x, y, width, height, style.getFillColor());

		Image2 image = style.getImage();
		if (image == null) {
			return;
		}

		if (useParentBounds) {
			// find the parent container
			if (parent == null) {
				Panel container = 
						(owner instanceof Panel ? (Panel) owner
								: owner.getParent());
				// Walks up until it reaches a bounded or root panel. If there is none, the clip
				// bounds are used unchanged.
				while (container != null) {
					if (container.isBounded() || container.isRoot()) {
						break;
					}
					container = container.getParent();
				}
				parent = container;
			}

			// use the parent to draw the image tiled
			if (parent != null) {
				x += parent.getX();
				y += parent.getY();
				width = parent.getWidth();
				height = parent.getHeight();
			}
		}

		int iwidth = image.getWidth();
		int iheight = image.getHeight();
		int x_offset = offsetX;
		int y_offset = offsetY;

		if (percentX) {
			// A percent spreads the free space. For example, width 200, image 50 and 20% give (150
			// * 20) / 100 = 30. The result is negative when the image is wider than the area.
			x_offset = ((width - iwidth) * x_offset) / 100;
		}
		if (percentY) {
			y_offset = ((height - iheight) * y_offset) / 100;
		}
		switch (style.getTileMode()) {
		// NORMAL:
		case 0: {
			painter.drawImage(style.getImage(), x + x_offset, y + y_offset);
			break;
		}
		// BOTH:
		case 2: {
			// The loops use <= so a last partial tile at the far edge is still drawn.
			for (int xx = tileStart(x_offset, iwidth); xx <= width; xx += iwidth) {
				for (int yy = tileStart(y_offset, iheight); yy <= height; yy += iheight) {
					painter.drawImage(style.getImage(), x + xx, y + yy);
				}
			}
			break;
		}
		// VERTICAL:
		case 3: {
			for (int yy = tileStart(y_offset, iheight); yy <= height; yy += iheight) {
				painter.drawImage(style.getImage(), x + x_offset, y + yy);
			}
			break;
		}
		// HORIZONTAL:
		case 4: {
			for (int xx = tileStart(x_offset, iwidth); xx <= width; xx += iwidth) {
				painter.drawImage(style.getImage(), x + xx, y + y_offset);
			}
			break;
		}
		}
	}

	/**
	 * Calculates the offset frame, which can be negative.
	 * 
	 * @param offset
	 *            Image offset.
	 * @param size
	 *            Image size.
	 * @return Negative offset frame.
	 */
	private static int tileStart(int offset, int size) {
		// Zero starts at the edge. Otherwise the start steps back one tile so the near edge stays
		// covered. Offset 30 with size 50 gives -20, so tiles fall at -20, 30, 80. Offset -30
		// gives -80.
		if (offset == 0) {
			return 0;
		}
		return (offset % size) - size;
	}

}
