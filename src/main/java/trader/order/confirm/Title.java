/*
 * Opens activated hyperlinks of the warning texts in the web browser, and logs through the
 * dialog's logger when the browser cannot open one.
 */
package trader.order.confirm;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.action.WebBrowserAction;

import jutils.StringUtils;

/**
 * Links in the warning texts open in the web browser.
 */
class Title implements HyperlinkListener {
    final OrderConfirmDialog dialog;

    Title(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Hover enter and exit events are ignored, so only a click opens a link.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        // When the event carries no URL, its description text is used instead, so such a link can
        // still be opened.
        String url = e.getURL() != null ? e.getURL().toString() : e.getDescription();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (!new WebBrowserAction().open(url)) {
            OrderConfirmDialog.getLogger().info("Could not open link " + url);
        }
    }
}
