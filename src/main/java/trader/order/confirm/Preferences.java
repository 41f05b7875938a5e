/*
 * Listens for hyperlink events on the cash-quantity warning. It reads the link from the dialog's
 * order state at click time, so the page opened is the one named when the user clicks.
 */
package trader.order.confirm;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.action.WebBrowserAction;

import jutils.StringUtils;

/**
 * The link of the cash-quantity warning: opens the page the order state names for it.
 */
class Preferences implements HyperlinkListener {
    final OrderConfirmDialog dialog;

    Preferences(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Hover events (entered, exited) are ignored; only a click opens the page.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        String link = OrderConfirmDialog.getOrderState(dialog).getCashQuantityLink();
        if (StringUtils.isEmpty(link)) {
            return;
        }
        // If the page cannot be opened, this is only logged and the user sees no error.
        if (!new WebBrowserAction().open(link)) {
            OrderConfirmDialog.getLogger().info("Could not open link " + link);
        }
    }
}
