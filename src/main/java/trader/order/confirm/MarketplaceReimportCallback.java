/*
 * Opens activated links of the cross-currency disclosure through FaqBrowser, with the disclosure's
 * window as parent.
 */
package trader.order.confirm;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import trader.common.faq.FaqBrowser;

/**
 * Opens the disclosure's link when the user clicks it in the cross-currency disclosure.
 */
class MarketplaceReimportCallback implements HyperlinkListener {
	private final CrossCurrencyDisclosurePanel owner;
	private final String link;

	MarketplaceReimportCallback(CrossCurrencyDisclosurePanel owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		// When the clicked href forms no valid URL, the link given at construction is opened
		// instead.
		String url = e.getURL() != null ? e.getURL().toString() : link;
		// This is null while the panel is not inside a window.
		Window parent = SwingUtilities.getWindowAncestor(owner);
		FaqBrowser.open(url, parent, false, new eventDescriptionFieldKey(owner, parent, owner), null);
	}
}
