/*
 * Passes each changed order to the embed panel's order-entry ticket panel; with a tag present, a
 * missing panel turns the change into a no-op instead of a call on null.
 */
package trader.permticket.embed;

import jclient.Order;
import jutils.Listener;
import trader.permticket.TicketPanel;

class OrderConsumer implements Listener<Order> {
    final EmbedPanel panel;

    OrderConsumer(EmbedPanel embedPanel) {
        this.panel = embedPanel;
    }

    @Override
    public void onChange(Order order) {
        TicketPanel entryPanel;
        String tag = PersistentOrderTicket.getTag();
        if (tag != null) {
            entryPanel = EmbedPanel.getOrderEntryPanel(this.panel);
            if (entryPanel == null) {
                return;
            }
            entryPanel = EmbedPanel.getOrderEntryPanel(this.panel);
        } else {
            entryPanel = EmbedPanel.getOrderEntryPanel(this.panel);
        }
        entryPanel.setOrder(order);
    }
}
