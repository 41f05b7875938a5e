package veldaren.html;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Builds read-only HTML text panes whose links report clicks to an action listener. The
 * action command of the event is the link's href.
 */
public class HtmlPaneFactory {

	private static final HtmlPaneFactory INSTANCE = new HtmlPaneFactory();

	protected HtmlPaneFactory() {
	}

	public static HtmlPaneFactory getInstance() {
		return INSTANCE;
	}

	public static HtmlPaneFactory instance() {
		return INSTANCE;
	}

	/** Wraps plain or fragment text in html tags unless it already has them. */
	public static String toHtml(String text) {
		if (text == null) {
			return "<html></html>";
		}
		String t = text.trim();
		if (t.regionMatches(true, 0, "<html", 0, 5)) {
			return text;
		}
		return "<html>" + text + "</html>";
	}

	/** Sets the colour of the links in an HTML pane. */
	public static void setLinkColor(JTextPane pane, Color color) {
		if (pane == null || color == null || !(pane.getDocument() instanceof HTMLDocument)) {
			return;
		}
		StyleSheet sheet = ((HTMLDocument) pane.getDocument()).getStyleSheet();
		sheet.addRule("a { color: " + HtmlColors.toHex(color) + "; }");
		pane.repaint();
	}

	/** A pane of the html whose links run the handler named by the link's target. */
	public JTextPane createPane(String html, twslaunch.jutils.LinkHandler[] handlers) {
		return createPane(html, e -> {
			if (handlers == null) {
				return;
			}
			for (twslaunch.jutils.LinkHandler handler : handlers) {
				if (handler != null && java.util.Objects.equals(handler.getText(), e.getActionCommand())) {
					handler.onLinkClicked();
				}
			}
		});
	}

	/**
	 * A pane of the html whose links run the handler named by the link's target; only a pane that
	 * has a link to follow takes the focus, so it can be reached from the keyboard.
	 */
	public JTextPane createPane(String html, boolean hasLink, twslaunch.jutils.LinkHandler[] handlers) {
		JTextPane pane = createPane(html, handlers);
		pane.setFocusable(hasLink);
		return pane;
	}

	/** A pane of the html whose links run the handler named by the link's target, painted opaque or see-through. */
	public JTextPane create(String html, boolean opaque, twslaunch.jutils.LinkHandler[] handlers) {
		JTextPane pane = createPane(html, handlers);
		pane.setOpaque(opaque);
		return pane;
	}

	/**
	 * A pane of the html whose links run the handlers: a handler that is a label runs for the link
	 * its text names, any other for every link.
	 */
	public JTextPane createPane(String html, twslaunch.jutils.HtmlLinkHandler[] handlers) {
		return createPane(html, e -> {
			if (handlers == null) {
				return;
			}
			for (twslaunch.jutils.HtmlLinkHandler handler : handlers) {
				if (handler == null) {
					continue;
				}
				if (!(handler instanceof javax.swing.JLabel)
						|| java.util.Objects.equals(((javax.swing.JLabel) handler).getText(), e.getActionCommand())) {
					handler.onLinkClicked();
				}
			}
		});
	}

	public JTextPane createPane(String html, ActionListener listener) {
		return createPane(html, (String) null, listener);
	}

	public JTextPane createPane(String html, ActionListener listener, boolean opaque) {
		JTextPane pane = createPane(html, (String) null, listener);
		pane.setOpaque(opaque);
		return pane;
	}

	public JTextPane createPane(String html, Font font, ActionListener listener) {
		return createPane(html, font == null ? null : cssOf(font), listener);
	}

	/** Pane with the body styled by the given CSS declarations (e.g. a font rule). */
	public JTextPane createPane(String html, String bodyCss, ActionListener listener) {
		JTextPane pane = new JTextPane();
		HTMLEditorKit kit = new HTMLEditorKit();
		pane.setEditorKit(kit);
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setBorder(null);
		pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		HTMLDocument doc = (HTMLDocument) pane.getDocument();
		StyleSheet sheet = doc.getStyleSheet();
		Font font = UIManager.getFont("Label.font");
		if (font != null) {
			sheet.addRule("body { " + cssOf(font) + " }");
		}
		if (bodyCss != null && !bodyCss.isEmpty()) {
			sheet.addRule("body { " + bodyCss + " }");
		}
		Color link = UIManager.getColor("MosaicUIColorsHtmlLink.foreground");
		if (link != null) {
			sheet.addRule("a { color: " + HtmlColors.toHex(link) + "; }");
		}
		pane.setText(toHtml(html));
		pane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
				pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
				pane.setCursor(Cursor.getDefaultCursor());
			} else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && listener != null && pane.isEnabled()) {
				String href = e.getURL() != null ? e.getURL().toString() : e.getDescription();
				listener.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, href));
			}
		});
		return pane;
	}

	public JTextPane create(String html, ActionListener listener) {
		return createPane(html, listener);
	}

	public JTextPane create(String html, ActionListener listener, boolean opaque) {
		return createPane(html, listener, opaque);
	}

	/** Pane showing the text as one link. */
	public JTextPane createLinkPane(String text, ActionListener listener) {
		return createPane(linkHtml(text), listener);
	}

	public JTextPane createLinkPane(String text, String bodyCss, ActionListener listener) {
		return createPane(linkHtml(text), bodyCss, listener);
	}

	public JTextPane createLinkPane(String text, Font font, ActionListener listener) {
		return createPane(linkHtml(text), font, listener);
	}

	public JComponent createLink(String text, ActionListener listener) {
		return createLinkPane(text, listener);
	}

	private static String linkHtml(String text) {
		if (text != null && text.toLowerCase().contains("<a ")) {
			return text;
		}
		return "<a href=\"#\">" + (text == null ? "" : text) + "</a>";
	}

	private static String cssOf(Font font) {
		StringBuilder sb = new StringBuilder();
		sb.append("font-family: '").append(font.getFamily()).append("'; ");
		sb.append("font-size: ").append(font.getSize()).append("pt; ");
		sb.append("font-weight: ").append(font.isBold() ? "bold" : "normal").append("; ");
		sb.append("font-style: ").append(font.isItalic() ? "italic" : "normal").append(";");
		return sb.toString();
	}
}
