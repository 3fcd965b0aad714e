/*
 * Checks the HTML viewer behind the About and Help screens: page text from the JAR must reach the
 * screen's labels, links must scroll to a section or open another page, an image must arrive later
 * through background loading, and a missing page must say so. Helpers take the first HtmlDocument
 * on a screen, join its labels' text with single spaces, and strip a bundled page down to the same
 * form, so the two can be compared as strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TestHost.collect;

import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evrarex.AboutScreen;
import com.evrarex.Birthday;
import com.evrarex.HelpScreen;
import com.evrarex.HtmlLinkListener;

public class HtmlViewTest {

	@BeforeClass
	public static void boot() {
		// Boots the emulator once and registers the host MIDlet that boot returns.
		MidletRegistry.register(TestHost.boot());
	}

	private static HtmlDocument document(Panel screen) {
		return (HtmlDocument) collect(screen, HtmlDocument.class, new Vector()).elementAt(0);
	}

	// the text the document shows, one space between words
	private static String text(Panel doc) {
		Vector v = collect(doc, ScrollLabel.class, new Vector());
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			b.append(' ').append(((ScrollLabel) v.elementAt(i)).getText());
		}
		// Each label adds a leading space and every run of whitespace becomes one space, so
		// wrapping does not change the compared text.
		return b.toString().replaceAll("\\s+", " ").trim();
	}

	// the text of a page of the JAR without its head and tags
	private static String pageText(String name) {
		InputStream in = HtmlViewTest.class.getResourceAsStream(name);
		// The \A delimiter makes Scanner return the whole stream as one token; (?s) lets the head
		// match span lines, and each tag becomes a space.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		return html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]*>", " ")
				.replaceAll("\\s+", " ").trim();
	}

	private static HtmlLink link(Panel doc, String text) {
		Vector v = collect(doc, HtmlLink.class, new Vector());
		for (int i = 0; i < v.size(); i++) {
			if (((HtmlLink) v.elementAt(i)).getText().trim().equals(text)) {
				return (HtmlLink) v.elementAt(i);
			}
		}
		return null;
	}

	@Test
	public void aboutPageTextReachesTheAboutScreenWrappedToItsWidth() {
		AboutScreen about = new AboutScreen(new Birthday());
		about.layout();
		HtmlDocument doc = document(about);
		assertEquals(pageText("/about.html"), text(doc));
		// Every row must fit the document's width.
		for (int i = 0; i < doc.getComponentCount(); i++) {
			assertTrue(doc.getComponentAt(i).getPrefWidth() <= doc.getWidth());
		}
		// the document scrolls its rows
		assertTrue(doc.getLayoutHeight() > doc.getHeight());
	}

	@Test
	public void helpLinkMovesToItsSectionAndHrefOpensAnotherPage() {
		HelpScreen help = new HelpScreen(new Birthday());
		help.layout();
		HtmlDocument doc = document(help);
		link(doc, "Settings").pointerPressed(1, 1);
		help.layout();
		Item section = null;
		Vector v = collect(doc, ScrollLabel.class, new Vector());
		for (int i = 0; i < v.size(); i++) {
			ScrollLabel label = (ScrollLabel) v.elementAt(i);
			// Comparing exact classes leaves out labels of any ScrollLabel subclass, so only a
			// plain label reading Settings counts as the section.
			if (label.getClass() == ScrollLabel.class && label.getText().equals("Settings")) {
				section = label.getParent();
			}
		}
		assertNotNull(section);
		assertTrue(doc.scrollY > 0);
		// After layout the document must be scrolled so the section's top is at the top.
		assertEquals(section.getY(), doc.scrollY);
		// the focus follows: DOWN goes on from the section, not back to the next link
		((BaseScreen) help).keyEvent(0, Canvas.DOWN);
		assertTrue(doc.scrollY > section.getY());

		link(doc, "About this application").keyPressed(Canvas.FIRE);
		help.layout();
		assertEquals(pageText("/about.html"), text(doc));
		assertEquals(0, doc.scrollY);
	}

	@Test
	public void helpImageGetsItsPictureThroughTheTaskQueue() throws Exception {
		HelpScreen help = new HelpScreen(new Birthday());
		ScrollLabel image = (ScrollLabel) document(help).getComponentAt(0);
		// Polls up to 50 times at 100 ms; the loaded picture must be 24 pixels wide.
		for (int i = 0; i < 50 && image.getIcon() == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(image.getIcon());
		assertEquals(24, image.getIcon().getWidth());
	}

	@Test
	public void missingPageShowsWhy() {
		HtmlDocument doc = new HtmlDocument(new HtmlLinkListener());
		doc.open("file:///missing.html");
		// A missing page shows "Not found: " followed by its URL.
		assertEquals("Not found: file:///missing.html", text(doc));
	}
}
