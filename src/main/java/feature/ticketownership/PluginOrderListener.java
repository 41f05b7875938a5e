package feature.ticketownership;

import jclient.Order;
import jclient.OrderListener;

/**
 * Listener on the order list of a row bound to a {@link TicketOwnershipRowPlugin}: orders added to
 * the list are followed by the plugin, removed ones are dropped, and a reset of the list drops all.
 */
class PluginOrderListener implements OrderListener {

    final TicketOwnershipRowPlugin plugin;

    PluginOrderListener(TicketOwnershipRowPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onOrderAdded(Order order, boolean outside) {
        TicketOwnershipRowPlugin.orderAdded(plugin, order);
    }

    @Override
    public void onOrderRemoved(Order order) {
        TicketOwnershipRowPlugin.orderRemoved(plugin, order);
    }

    @Override
    public void onReset() {
        TicketOwnershipRowPlugin.allOrdersRemoved(plugin);
    }
}
