/*
 * Opens activated links of the panel's HTML text in the browser, and warns with the link over the
 * panel when opening fails.
 */
package trader.order.confirm;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.action.WebBrowserAction;

/** Opens the page a link of a confirmation's information text points to in the browser. */
class HtmlLinkListener implements HyperlinkListener {

    private final OrderConfirmPanel panel;

    HtmlLinkListener(OrderConfirmPanel panel) {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        // An href that forms no valid URL gives a null getURL, so its raw description text is
        // opened instead.
        String url = e.getURL() != null ? e.getURL().toString() : e.getDescription();
        if (url != null && !url.isEmpty() && !new WebBrowserAction().open(url)) {
            jutils.StringUtils.showWarning(panel, url);
        }
    }
}
