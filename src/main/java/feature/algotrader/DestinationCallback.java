package feature.algotrader;

import jclient.Order;
import jclient.OrderChangeListener;

import norrivio.attribs.internal.LastDestinationAttribute;

/**
 * Registered when the algo panel routes the order to the fixed ATS destination: once the order
 * shows it, a destination the user picks afterwards becomes the remembered one, the listener is
 * dropped and the panel's post-to-ATS row and routing follow the new destination.
 */
class DestinationCallback implements OrderChangeListener {

    private static final String ATS = "IBKRATS";

    private final AlgoOrderPanel panel;
    private final Order order;
    /** Set once the order shows the ATS destination the switch applied. */
    private boolean routed;

    DestinationCallback(AlgoOrderPanel panel, Order order) {
        this.panel = panel;
        this.order = order;
    }

    @Override
    public void orderChanged(Order changed) {
        if (changed != order) {
            return;
        }
        if (ATS.equals(order.getDestination())) {
            routed = true;
            return;
        }
        if (!routed) {
            // The ATS destination is still being applied.
            return;
        }
        order.removeListener(this);
        LastDestinationAttribute.remember(order);
        panel.updateFromOrder(order);
        panel.updateRoutingEnabled();
    }
}
