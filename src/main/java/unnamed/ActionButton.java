package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A focusable label that tells its listeners when FIRE is pressed on it or it is touched. The
 * event's source and item are the button; a touch gives the pointer's screen position.
 */
public class ActionButton extends ScrollLabel {
	private Item nextFocusUp;
	private boolean borderPainted = true;

	public ActionButton(String text) {
		super(text);
		setFocusable(true);
	}

	public void setCommandListener(CommandListener2 listener) {
		addCommandListener(listener);
	}

	public void addListener(CommandListener2 listener) {
		addCommandListener(listener);
	}

	public void setListener(CommandListener2 listener) {
		addCommandListener(listener);
	}

	public void register(CommandListener2 listener) {
		addCommandListener(listener);
	}

	/**
	 * The item the focus goes to when UP is pressed on this button.
	 */
	public void setNextFocusUp(Item item) {
		nextFocusUp = item;
	}

	/**
	 * A button whose border is not painted still fires.
	 */
	public void setBorderPainted(boolean borderPainted) {
		this.borderPainted = borderPainted;
	}

	/**
	 * A plain button has nothing to expand or collapse; HtmlLink keeps that state itself.
	 */
	public void setExpanded(boolean expanded) {
	}

	/**
	 * The item whose look follows this button's expanded state: the button itself.
	 */
	public ActionButton getOwner() {
		return this;
	}

	/**
	 * A plain button holds nothing to let go of.
	 */
	public void detach() {
	}

	public void refresh() {
		repaint();
	}

	public int left() {
		return getAbsoluteX();
	}

	public int top() {
		return getAbsoluteY();
	}

	public void paintBackground(Painter p) {
		Insets s = currentStyle();
		Color border = s.getBorder();
		if (!borderPainted) {
			s.setBorder(null);
		}
		super.paintBackground(p);
		s.setBorder(border);
	}

	public boolean keyPressed(int gameAction) {
		if (gameAction == Canvas.FIRE) {
			fire(new CommandEvent(this, null, this, -1, -1));
			return true;
		}
		if (gameAction == Canvas.UP && nextFocusUp != null) {
			BaseScreen screen = getScreen();
			screen.setFocused(nextFocusUp);
			screen.scrollComponentToVisible(nextFocusUp);
			return true;
		}
		return false;
	}

	public void pointerPressed(int x, int y) {
		if (isFocusable()) {
			getScreen().setFocused(this);
		}
		fire(new CommandEvent(this, null, this, left() + x, top() + y));
	}
}
