/*
 * Clickable text link in an HTML document, grouped into a tree. A link built with a parent joins
 * that parent's children and cannot take focus, and the first link built for a document becomes
 * its rootLink. Expanding or collapsing any link in a group is routed to the top-level link, which
 * applies the state to every child and to itself and, once markRoot has been called, refreshes its
 * owner. Activating a link goes through the static navigate method.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Link element of an HTML document that navigates to its target when
 * activated.
 */

final class HtmlLink extends ActionButton implements CommandListener2 {
  private String href;
  private HtmlDocument document;
  private Vector children;

  HtmlLink parent;
  boolean expanded;
  private boolean needsRefresh;
  boolean trackPointer;

  HtmlLink(String text, String href, HtmlDocument document, HtmlLink parent, boolean expd) {
    super(text);
    setTag("HTMLLink");
    this.href = href;
    this.document = document;
    this.parent = parent;
    expanded = expd;
    setBorderPainted(false);

    // The link passes itself to register, so handleCommand receives its own commands.
    register(this);
    if (parent != null) {
      setFocusable(false);
      if (parent.children == null) {
        parent.children = new Vector();
      }
      parent.children.addElement(this);
    }
    if (document.rootLink == null) {
      document.rootLink = this;
    }
  }

  /**
   * A child never changes state alone: it forwards to its parent, which updates all children and
   * then itself.
   */
  public final void setExpanded(boolean exp) {
    if (parent != null) {
      parent.propagateState(exp);
      parent.setOwnExpanded(exp);
    } else {
      propagateState(exp);
      super.setExpanded(exp);
    }
  }

  // Applies the inherited state change only, without propagating to the group
  private void setOwnExpanded(boolean exp) {
    super.setExpanded(exp);
  }

  private void propagateState(boolean exp) {
    if (parent != null) {
      return;
    }

    if (children != null) {
      Enumeration en = children.elements();
      while (en.hasMoreElements()) {
        HtmlLink l = (HtmlLink) en.nextElement();
        // Each child gets the new state and is then detached.
        l.setOwnExpanded(exp);
        l.detach();
      }
    }
    // The flag is set only by markRoot, so only top-level links marked that way update and refresh
    // their owner.
    if (needsRefresh) {
      getOwner().setExpanded(exp);
      getOwner().refresh();
    }
  }

  final void markRoot() {
    if (parent == null) {
      needsRefresh = true;
    }
  }

  public final void handleCommand(CommandEvent evt) {
    if (trackPointer && evt.pointerX() != -1) {
      // The pointer position relative to the link's corner is appended as a query: a tap at 130,45
      // on a link at left 100, top 40 gives href?30,5.
      navigate(document, href + "?" + (evt.pointerX() - left()) + "," + (evt.pointerY() - top()));
    } else {
      navigate(document, href);
    }
  }

  static void navigate(HtmlDocument doc, String href) {
    boolean proceed = true;
    // With a link handler present, the href is resolved first and the handler's proceed decides
    // whether navigation goes on.
    if (doc.linkHandler() != null) {
      LinkHandler h = doc.linkHandler();
      doc.resolve(href);
      proceed = h.proceed();
    }
    if (proceed) {
      // A "#" href scrolls to the named anchor in the current document instead of opening a URL.
      if (!href.startsWith("#")) {
        doc.open(doc.resolve(href));
      } else {
        doc.scrollTo(href.substring(1));
      }
    }
  }
}
