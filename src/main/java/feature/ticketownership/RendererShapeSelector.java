package feature.ticketownership;

import jclient.Order;
import jclient.OrderChangeListener;

/**
 * Listener on each order of a row bound to a {@link TicketOwnershipRowPlugin}: every change of the
 * order has the plugin refresh the row's ownership state.
 */
class RendererShapeSelector implements OrderChangeListener {

    final TicketOwnershipRowPlugin plugin;

    RendererShapeSelector(TicketOwnershipRowPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void orderChanged(Order order) {
        TicketOwnershipRowPlugin.orderChanged(plugin, order);
    }
}
