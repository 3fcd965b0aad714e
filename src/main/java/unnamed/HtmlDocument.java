package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Shows an HTML page read through its LinkHandler: rows of text word-wrapped to the screen width,
 * headings, paragraphs and breaks, links (HtmlLink), anchors and images, which a TaskQueue loads.
 * It scrolls its rows itself.
 */
public class HtmlDocument extends Panel {
	HtmlLink rootLink;
	Context context;
	private LinkHandler handler;
	private TaskQueue queue = new TaskQueue(this);
	private Hashtable anchors = new Hashtable(); // anchor name -> row
	private Item target; // row to scroll to at the next layout

	// state while a page is read
	private Font normal;
	private Font heading;
	private Font bold;
	private Font font;
	private String href;
	private HtmlLink link; // first part of the current link
	private boolean space;
	private boolean skip; // inside head
	private Vector names = new Vector(); // anchors waiting for their row
	private Panel row;
	private int rowWidth;
	private StringBuffer line = new StringBuffer();
	private Font lineFont;
	private String lineHref;
	private int wrapWidth;

	public HtmlDocument(LinkHandler handler) {
		this.handler = handler;
		setScrollable(true);
		// the document holds the focus only after a jump that shows no link; nothing to paint
		getFocusStyle().setAlpha(0);
		FontVariant variant = new FontVariant(null, getStyle().getFont());
		normal = variant.getFont();
		bold = variant.getVariant(0).getFont();
		heading = variant.getVariant(0).getVariant(2).getFont();
	}

	public void load(String url) {
		open(url);
	}

	public void setUrl(String url) {
		open(url);
	}

	/**
	 * Shows the page at the URL (reading it unless it is the one shown), then its #anchor if any.
	 */
	public void open(String url) {
		int hash = url.indexOf('#');
		String page = hash == -1 ? url : url.substring(0, hash);
		if (context == null || !page.equals(context.url)) {
			read(page);
		}
		if (hash != -1) {
			scrollTo(url.substring(hash + 1));
		}
	}

	private void read(String page) {
		queue.reset();
		removeAll();
		anchors.clear();
		rootLink = null;
		scrollY = 0;
		context = new Context(page, handler);
		try {
			InputStream in = context.open(page);
			parse(new PushbackCharReader(context, new InputStreamReader(in, "UTF-8")));
			in.close();
		} catch (IOException e) {
			add(new ScrollLabel(e.getMessage()));
		}
		queue.flush();
		BaseScreen screen = getScreen();
		if (screen != null) {
			screen.setFocused(rootLink);
		}
		repaint();
	}

	/**
	 * The absolute URL of an href of the page shown.
	 */
	public String resolve(String href) {
		String base = context == null ? "" : context.url;
		if (href.indexOf("://") != -1) {
			return href;
		}
		if (href.startsWith("#")) {
			return base + href;
		}
		if (href.startsWith("/")) {
			return base.substring(0, base.indexOf('/', base.indexOf("://") + 3)) + href;
		}
		return base.substring(0, base.lastIndexOf('/') + 1) + href;
	}

	/**
	 * Scrolls the row of the anchor to the top; an unknown anchor leaves the view as it is.
	 */
	public void scrollTo(String anchor) {
		target = (Item) anchors.get(anchor);
		repaint();
	}

	public LinkHandler linkHandler() {
		return handler;
	}

	/**
	 * Status 4: every image is loaded, so the page is laid out and painted again.
	 */
	void setStatus(int status) {
		if (status == 4) {
			repaint();
		}
	}

	// TaskQueue callbacks once the files of TaskQueue.enqueue are read; these pages have none
	void onFilesDone() {
	}

	void afterFilesDone() {
	}

	public void layout() {
		super.layout();
		if (target != null) {
			scrollY = Math.min(target.getY(), Math.max(0, getLayoutHeight() - getHeight()));
			target = null;
			focusInView(true);
		}
	}

	/**
	 * UP/DOWN while the document holds the focus scroll from the part shown.
	 */
	public boolean keyPressed(int action) {
		if (!hasFocus() || (action != Canvas.UP && action != Canvas.DOWN)) {
			return false;
		}
		int step = (action == Canvas.UP ? -3 : 3) * normal.getHeight();
		scrollY = Math.max(0, Math.min(getLayoutHeight() - getHeight(), scrollY + step));
		focusInView(action == Canvas.DOWN);
		return true;
	}

	// the focus goes to the first link in view (the last going up), else to the document itself
	private void focusInView(boolean down) {
		Vector links = new Vector();
		collectFocusable(links);
		Item found = this;
		for (int i = 0; i < links.size(); i++) {
			Item link = (Item) links.elementAt(i);
			int y = link.getParent().getY() + link.getY() - scrollY;
			if (y >= 0 && y + link.getHeight() <= getHeight() && (found == this || !down)) {
				found = link;
			}
		}
		BaseScreen screen = getScreen();
		if (screen != null) {
			screen.setFocused(found);
		}
	}

	private void parse(PushbackCharReader in) throws IOException {
		// the screen's padding and the document's own
		wrapWidth = Platform.getInstance().getScreenWidth() - 2 * (getStyle().getInset(false, 1)
				+ getStyle().getInset(false, 3));
		font = normal;
		href = null;
		link = null;
		skip = false;
		row = null;
		rowWidth = 0;
		line.setLength(0);
		names.removeAllElements();
		StringBuffer word = new StringBuffer();
		char c;
		while ((c = in.nextChar()) != 0xFFFF) {
			if (c == '<' || c <= ' ') {
				addWord(word);
				if (c == '<') {
					tag(in);
				} else {
					space = true;
				}
			} else if (c == '&') {
				word.append(entity(in));
			} else {
				word.append(c);
			}
		}
		addWord(word);
		endRow();
	}

	private void tag(PushbackCharReader in) throws IOException {
		StringBuffer buf = new StringBuffer();
		char c;
		while ((c = in.nextChar()) != '>' && c != 0xFFFF) {
			buf.append(c <= ' ' ? ' ' : c);
		}
		String text = buf.toString();
		boolean end = text.startsWith("/");
		int i = end ? 1 : 0;
		int j = i;
		while (j < text.length() && text.charAt(j) != ' ' && text.charAt(j) != '/') {
			j++;
		}
		String name = text.substring(i, j).toLowerCase();
		int tag = -1;
		for (int k = 0; k < LookupTable.entries.length; k++) {
			if (LookupTable.entries[k].equals(name)) {
				tag = k;
			}
		}
		if (tag == 3) { // head
			skip = !end;
		} else if (tag == 0) { // a
			endLine();
			link = null;
			href = end ? null : attribute(text, "href");
			if (!end && attribute(text, "name") != null) {
				names.addElement(attribute(text, "name"));
			}
		} else if (tag == 1) { // img
			endRow();
			ScrollLabel image = new ScrollLabel();
			image.setAlignment(4);
			addRow(image);
			queue.register(image, resolve(attribute(text, "src")));
		} else if (tag == 2) { // br
			if (row == null && line.length() == 0) {
				addRow(new ScrollLabel(" "));
			}
			endRow();
		} else if (tag == 28 || (tag >= 14 && tag <= 19)) { // p, headings
			endRow();
			if (!end && getComponentCount() > 0) {
				addRow(new ScrollLabel(" "));
			}
			if (tag != 28) {
				font = end ? normal : tag < 16 ? heading : bold;
			}
		} else if (tag >= 29 && tag <= 47) {
			endRow();
		}
	}

	// the value of name="..." in a tag, null when it has none
	private static String attribute(String tag, String name) {
		int i = tag.toLowerCase().indexOf(" " + name + "=");
		if (i == -1) {
			return null;
		}
		i += name.length() + 2;
		char quote = tag.charAt(i);
		if (quote == '"' || quote == '\'') {
			return tag.substring(i + 1, tag.indexOf(quote, i + 1));
		}
		int j = tag.indexOf(' ', i);
		return tag.substring(i, j == -1 ? tag.length() : j);
	}

	private static String entity(PushbackCharReader in) throws IOException {
		StringBuffer buf = new StringBuffer();
		char c;
		while (Character.isLowerCase(c = in.nextChar()) || Character.isDigit(c) || c == '#') {
			buf.append(c);
		}
		if (c != ';') {
			in.pushback = c;
		}
		String name = buf.toString();
		if (name.equals("amp")) {
			return "&";
		} else if (name.equals("lt")) {
			return "<";
		} else if (name.equals("gt")) {
			return ">";
		} else if (name.equals("quot")) {
			return "\"";
		} else if (name.equals("nbsp")) {
			return " ";
		} else if (name.startsWith("#")) {
			return String.valueOf((char) Integer.parseInt(name.substring(1)));
		}
		return "&" + name;
	}

	/**
	 * Puts the word on the row, after a space if one came before it, or on a new row when it
	 * does not fit.
	 */
	private void addWord(StringBuffer word) {
		if (word.length() == 0 || skip) {
			word.setLength(0);
			return;
		}
		if (font != lineFont || href != lineHref) {
			endLine();
		}
		String text = (space && (row != null || line.length() > 0) ? " " : "") + word;
		if ((row != null || line.length() > 0)
				&& rowWidth + font.stringWidth(line + text) + 2 > wrapWidth) {
			endRow();
			text = word.toString();
		}
		line.append(text);
		lineFont = font;
		lineHref = href;
		space = false;
		word.setLength(0);
	}

	// ends the text of one font and link as a label of the row
	private void endLine() {
		if (line.length() == 0) {
			return;
		}
		ScrollLabel label;
		if (lineHref != null) {
			label = new HtmlLink(line.toString(), lineHref, this, link, false);
			if (link == null) {
				link = (HtmlLink) label;
			}
		} else {
			label = new ScrollLabel(line.toString());
		}
		label.getStyle().setFont(lineFont);
		label.getFocusStyle().setFont(lineFont);
		if (row == null) {
			row = new Panel(new BoxLayout(1));
			row.getStyle().setPadding(0, 0, 0, 0);
		}
		row.add(label);
		rowWidth += label.getPrefWidth();
		line.setLength(0);
	}

	private void endRow() {
		endLine();
		if (row != null) {
			addRow(row);
			row = null;
			rowWidth = 0;
		}
	}

	// adds a row, where the anchors met since the last one lead
	private void addRow(Item item) {
		add(item);
		for (int i = 0; i < names.size(); i++) {
			anchors.put(names.elementAt(i), item);
		}
		names.removeAllElements();
	}
}
