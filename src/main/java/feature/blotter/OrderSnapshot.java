package feature.blotter;

import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;

import jclient.Order;

import jfix.FixOrderState;

/**
 * The state of a ticket's order at one moment: a copy of the order and its FIX state, so that
 * later changes to the order can be compared with it.
 */
final class OrderSnapshot {

    private final Order copy;
    private final FixOrderState state;

    OrderSnapshot(Order order) {
        this.copy = order.getSnapshot();
        this.state = order.state();
    }

    Order getOrder() {
        return copy;
    }

    /** The FIX state the order had when the snapshot was taken. */
    static FixOrderState stateOf(OrderSnapshot snapshot) {
        return snapshot.state;
    }

    /** How the quantity changed from the earlier snapshot to the later one. */
    static IncomingTicketAcceptSettings$QuantityChange quantityChange(OrderSnapshot later, OrderSnapshot earlier) {
        return IncomingTicketAcceptSettings$QuantityChange.of(earlier.copy, later.copy);
    }

    /** How the price changed from the earlier snapshot to this one. */
    IncomingTicketAcceptSettings$PriceChange priceChange(OrderSnapshot earlier) {
        return IncomingTicketAcceptSettings$PriceChange.of(earlier.copy, copy);
    }

    @Override
    public String toString() {
        return state + " " + copy;
    }
}
