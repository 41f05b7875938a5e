package feature.rss.styled;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Hands the activated links of the no-news message to its panel. */
class LinkListener implements HyperlinkListener {
	private final RssStyledPanel panel;

	LinkListener(RssStyledPanel panel) {
		this.panel = panel;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		// Anchors such as "#configure" have no URL, so the description is what names the link.
		RssStyledPanel.handleLinkFor(panel, e.getDescription());
	}
}
