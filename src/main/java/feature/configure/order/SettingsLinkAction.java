/*
 * Hyperlink label that, when clicked, opens the settings launcher at the order presets page with
 * no contract.
 */
package feature.configure.order;

import jclient.Contract2;
import jclient.Order;

import twslaunch.jutils.HyperlinkLabel;

class SettingsLinkAction extends HyperlinkLabel {
    final OrderDefaultPanel panel;

    SettingsLinkAction(OrderDefaultPanel p_orderDefaultPanel, String p_string) {
        super( p_string);
        this.panel = p_orderDefaultPanel;
    }
    public void onLinkClicked() {
        OrderDefaultPanel.getClientContext().getSettingsLauncher().show( Order.PRESETS, (Contract2) null);
    }
}
