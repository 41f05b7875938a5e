/*
 * Moves keyboard focus inside the embed panel whenever the observed object notifies. With a tag
 * present, the field depends on the order-entry mode: the primary field in the interactive
 * buy/sell mode, the secondary field in the toggle mode, and the optional field's component
 * otherwise.
 */
package trader.permticket.embed;

import java.util.Observable;
import java.util.Observer;

import trader.permticket.OrderEntryMode;

class FocusUpdateObserver implements Observer {
    final EmbedPanel panel;

    FocusUpdateObserver(EmbedPanel embedPanel) {
        this.panel = embedPanel;
    }

    @Override
    public void update(Observable observable, Object obj) {
        String tag = PersistentOrderTicket.getTag();
        OrderEntryMode mode = EmbedPanel.orderEntryOf(this.panel).getMode();
        OrderEntryMode expected = OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE;
        if (tag != null) {
            if (mode == expected) {
                // Focusing the primary field ends the update, so in the interactive mode neither
                // the secondary nor the optional field takes focus.
                EmbedPanel.getFocusTarget(this.panel).primaryField().requestFocus();
                if (tag != null) {
                    return;
                }
            }
            if (tag == null) {
                this.panel.requestFocus();
                return;
            }
            mode = EmbedPanel.orderEntryOf(this.panel).getMode();
            expected = OrderEntryMode.MODE_2_BUY_SELL_TOGGLE;
        }
        if (mode == expected) {
            EmbedPanel.getFocusTarget(this.panel).secondaryField().requestFocus();
            if (tag != null) {
                return;
            }
        }
        EmbedPanel.getOptionalField(this.panel).getComponent().requestFocus();
    }
}
