package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A list of values, each row drawn by the renderer. UP and DOWN move the selection, FIRE tells
 * the listeners with the list as the event's item. A list shorter than its rows scrolls to keep
 * the selected row in view.
 */
public class ComboBoxWidget extends Item {
	private ListModel model;
	private Bindable renderer;
	private boolean circular;
	private int fixedSelection;
	private int gap;
	private int scroll;

	public ComboBoxWidget() {
		this(new ListModel());
	}

	public ComboBoxWidget(Object[] values) {
		this(new ListModel(values));
		// a list shows its focus on the selected row only
		setFocusStyle(getStyle());
	}

	ComboBoxWidget(ListModel model) {
		this.model = model;
		setFocusable(true);
	}

	public ListModel getModel() {
		return model;
	}

	public int getSelectedIndex() {
		return model.getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		model.select(index);
	}

	public Bindable getRenderer() {
		if (renderer == null) {
			renderer = new StyleBuilder();
		}
		return renderer;
	}

	public void setRenderer(Bindable renderer) {
		this.renderer = renderer;
	}

	public void setItemRenderer(Bindable renderer) {
		setRenderer(renderer);
	}

	public void setListener(CommandListener2 listener) {
		addCommandListener(listener);
	}

	/**
	 * A circular list goes from its last row to its first and back.
	 */
	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	public void setLooping(boolean looping) {
		setCircular(looping);
	}

	public int getFixedSelection() {
		return fixedSelection;
	}

	public void setFixedSelection(int fixedSelection) {
		this.fixedSelection = fixedSelection;
	}

	/**
	 * Pixels between rows.
	 */
	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	// The renderer's item for a row, sized to the list's width; the selected row is drawn focused
	// while the list has the focus
	private Item row(int index, int width) {
		boolean focused = index == getSelectedIndex() && hasFocus();
		Item item = getRenderer().getListItem(this, model.getItem(index), index, focused);
		if (focused) {
			item = getRenderer().getFocusedItem();
		}
		item.setWidth(width);
		item.setHeight(item.getPrefHeight());
		if (item instanceof Panel) {
			((Panel) item).layout();
		}
		return item;
	}

	// Height of a row and the gap below it; the rows all take the first row's height
	private int rowHeight(int width) {
		return model.size() == 0 ? 0 : row(0, width).getHeight() + gap;
	}

	public Dimension getPreferredSize() {
		Insets s = getStyle();
		int width = model.size() == 0 ? 0 : row(0, getWidth()).getPrefWidth();
		int height = model.size() * rowHeight(getWidth());
		// A list longer than the shown screen takes the screen's height and scrolls inside.
		BaseScreen current = Platform.getInstance().getCurrent();
		if (current != null) {
			height = Math.min(height, current.getHeight() - s.getInset(false, 0) - s.getInset(false, 2));
		}
		return withPadding(width, height);
	}

	public void paint(Painter p) {
		super.paint(p);
		Insets s = getStyle();
		boolean rtl = isRightToLeft();
		int x = s.getInset(rtl, 1);
		int y = s.getInset(rtl, 0);
		int width = getWidth() - x - s.getInset(rtl, 3);
		int height = getHeight() - y - s.getInset(rtl, 2);
		int rowHeight = rowHeight(width);
		int sel = getSelectedIndex();
		if (sel < 0) {
			scroll = 0;
		} else if (sel * rowHeight < scroll) {
			scroll = sel * rowHeight;
		} else if ((sel + 1) * rowHeight - gap > scroll + height) {
			scroll = (sel + 1) * rowHeight - gap - height;
		}
		int cx = p.getClipX(), cy = p.getClipY(), cw = p.getClipWidth(), ch = p.getClipHeight();
		p.clipRect(x, y, width, height);
		int clipX = p.getClipX(), clipY = p.getClipY(), clipW = p.getClipWidth(), clipH = p.getClipHeight();
		for (int i = scroll / Math.max(1, rowHeight); i < model.size() && i * rowHeight < scroll + height; i++) {
			// The renderer's item is shared, so each row is bound right before it is painted.
			Item item = row(i, width);
			int top = y + i * rowHeight - scroll;
			p.translate(x, top);
			p.clipRect(0, 0, width, item.getHeight());
			item.paint(p);
			p.translate(-x, -top);
			p.setClip(clipX, clipY, clipW, clipH);
		}
		p.setClip(cx, cy, cw, ch);
	}

	public boolean keyPressed(int gameAction) {
		int sel = getSelectedIndex();
		int size = model.size();
		if (gameAction == Canvas.FIRE) {
			fire(new CommandEvent(this, null, this, -1, -1));
			return true;
		}
		if (gameAction == Canvas.UP && (sel > 0 || circular && size > 0)) {
			setSelectedIndex(sel > 0 ? sel - 1 : size - 1);
			return true;
		}
		if (gameAction == Canvas.DOWN && (sel < size - 1 || circular && size > 0)) {
			setSelectedIndex(sel < size - 1 ? sel + 1 : 0);
			return true;
		}
		return false;
	}

	/**
	 * Selects the touched row, then focuses the list and fires.
	 */
	public void pointerPressed(int x, int y) {
		Insets s = getStyle();
		boolean rtl = isRightToLeft();
		int rowHeight = rowHeight(getWidth() - s.getInset(rtl, 1) - s.getInset(rtl, 3));
		int index = rowHeight == 0 ? -1 : (y - s.getInset(rtl, 0) + scroll) / rowHeight;
		if (index >= 0 && index < model.size()) {
			setSelectedIndex(index);
		}
		super.pointerPressed(x, y);
	}
}
