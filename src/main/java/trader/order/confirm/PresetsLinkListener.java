/*
 * When the presets link of a confirmation panel is clicked, the configurator opens at the default
 * order settings node, scoped to the order's contract.
 */
package trader.order.confirm;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;
import jclient.Order;

/** Opens the order presets settings for the order's contract when the presets link is clicked. */
class PresetsLinkListener implements HyperlinkListener {

    private final OrderConfirmPanel panel;
    private final Order order;

    PresetsLinkListener(OrderConfirmPanel panel, Order order) {
        this.panel = panel;
        this.order = order;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only a click opens the settings; hover events fall through.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // With no order, null is passed as the contract.
            ClientContext.getInstance().getConfigurator()
                    .show(ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG, order == null ? null : order.getContract());
        }
    }
}
