package veldaren.html;

import javax.swing.JTextPane;

import twslaunch.jutils.LinkHandler;

/**
 * Builds HTML panes whose links run link handlers: a click on a link runs the handler whose
 * text is the link's href (for example "#action"), or the only handler when there is one.
 */
public class HtmlLinkPaneFactory extends HtmlPaneFactory {

	private static final HtmlLinkPaneFactory INSTANCE = new HtmlLinkPaneFactory();

	protected HtmlLinkPaneFactory() {
	}

	public static HtmlLinkPaneFactory getInstance() {
		return INSTANCE;
	}

	public JTextPane createPane(String html, LinkHandler[] handlers) {
		return createPane(html, e -> run(handlers, e.getActionCommand()));
	}

	private static void run(LinkHandler[] handlers, String href) {
		if (handlers == null || handlers.length == 0) {
			return;
		}
		for (LinkHandler handler : handlers) {
			if (handler != null && href != null && (href.equals(handler.getText()) || href.endsWith(handler.getText()))) {
				handler.onLinkClicked();
				return;
			}
		}
		if (handlers.length == 1 && handlers[0] != null) {
			handlers[0].onLinkClicked();
		}
	}
}
