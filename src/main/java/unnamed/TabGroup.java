/*
 * Shows tabs as a vertical stack (BoxLayout(2)) of a bar and the selected tab's content. titles,
 * icons and contents are parallel vectors indexed by tab, and selected indexes all three. select
 * swaps which content item sits in the panel, puts focus back on the bar, repaints and tells the
 * listener. The inner Bar reads the outer vectors to paint one equal cell per tab.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Tabs: a bar of the tabs' icons with the selected tab's title under them, and below the bar the
 * selected tab's content, a screen drawn as a panel. LEFT and RIGHT that the focused item leaves
 * unused switch tabs (the listener's itemChanged); FIRE calls the listener's itemSelected.
 */
public class TabGroup extends Panel {
	private Vector titles = new Vector();
	private Vector icons = new Vector();
	private Vector contents = new Vector();
	/**
	 * -1 only until the first tab is added, which selects itself.
	 */
	private int selected = -1;
	private boolean circular;
	private ItemListener listener;
	private Bar bar = new Bar();

	public TabGroup() {
		super(new BoxLayout(2));
		add(bar);
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Circular tabs go from the last to the first and back.
	 */
	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	public void addTab(String title, Image2 icon, BaseScreen content) {
		titles.addElement(title);
		icons.addElement(icon);
		contents.addElement(content);
		// The first tab added becomes the selected one, so the content area is never left empty
		// once a tab exists.
		if (selected < 0) {
			select(0);
		}
	}

	public void select(int index) {
		// The old content is removed before the new one is added, so the panel holds the bar and
		// at most one content at a time.
		if (selected >= 0) {
			remove((Item) contents.elementAt(selected));
		}
		selected = index;
		add((Item) contents.elementAt(index));
		BaseScreen screen = getScreen();
		if (screen != null) {
			// Focus and scrolling return to the bar, so the bar stays visible after a switch.
			screen.setFocused(bar);
			screen.scrollComponentToVisible(bar);
		}
		repaint();
		if (listener != null) {
			listener.itemChanged(this);
		}
	}

	public boolean keyPressed(int gameAction) {
		int count = contents.size();
		// LEFT moves back one tab; from the first tab it wraps to the last only when circular.
		// With 3 tabs, selected 0 and circular set, this selects 2; without circular the key is
		// not consumed.
		if (gameAction == Canvas.LEFT && (selected > 0 || circular && count > 0)) {
			select(selected > 0 ? selected - 1 : count - 1);
			return true;
		}
		// RIGHT mirrors LEFT: with 3 tabs, selected 2 and circular set, this selects 0.
		if (gameAction == Canvas.RIGHT && (selected < count - 1 || circular && count > 0)) {
			select(selected < count - 1 ? selected + 1 : 0);
			return true;
		}
		if (gameAction == Canvas.FIRE && listener != null) {
			listener.itemSelected(this);
			return true;
		}
		// Unused keys return false so they reach other handlers.
		return false;
	}

	private class Bar extends Item {

		Bar() {
			setFocusable(true);
		}

		private int iconHeight() {
			int height = 0;
			for (int i = 0; i < icons.size(); i++) {
				Image2 icon = (Image2) icons.elementAt(i);
				if (icon != null) {
					height = Math.max(height, icon.getHeight());
				}
			}
			return height;
		}

		public Dimension getPreferredSize() {
			int width = 0;
			for (int i = 0; i < icons.size(); i++) {
				Image2 icon = (Image2) icons.elementAt(i);
				// Each tab adds its icon's width plus 4 pixels; a tab without an icon still adds
				// 4.
				width += (icon == null ? 0 : icon.getWidth()) + 4;
			}
			// The tallest icon plus a 4 pixel margin, then one line of the font for the title.
			return withPadding(width, iconHeight() + 4 + getStyle().getFont().getHeight());
		}

		public void paint(Painter p) {
			super.paint(p);
			if (selected < 0) {
				return;
			}
			Insets s = currentStyle();
			boolean rtl = isRightToLeft();
			Font font = s.getFont();
			int x = s.getInset(rtl, 1);
			int y = s.getInset(rtl, 0);
			int width = getWidth() - x - s.getInset(rtl, 3);
			// Cells are equal whatever the icon widths: 120 pixels over 3 tabs give 40 each, and a
			// 24 pixel icon is centred at offset (40 - 24) / 2 = 8.
			int cell = width / icons.size();
			int height = iconHeight() + 4;
			p.setColor(s.getColor());
			for (int i = 0; i < icons.size(); i++) {
				Image2 icon = (Image2) icons.elementAt(i);
				if (icon != null) {
					p.drawImage(icon, x + i * cell + (cell - icon.getWidth()) / 2, y + 2);
				}
				if (i == selected) {
					// The selected cell is outlined over the full icon row height.
					p.drawRect(x + i * cell, y, cell - 1, height - 1);
				}
			}
			String title = (String) titles.elementAt(selected);
			// The title is centred under the icon row, across the whole inner width.
			p.drawString(title, x + (width - font.stringWidth(title)) / 2, y + height, font);
		}
	}
}
