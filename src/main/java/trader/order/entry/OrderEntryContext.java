package trader.order.entry;

import jclient.Contract2;
import jclient.Order;

/**
 * What the panels of an order entry form share: the form they are part of and, through it, the
 * order being edited.
 */
public class OrderEntryContext {

    private final OrderEntry entry;

    public OrderEntryContext(OrderEntry entry) {
        this.entry = entry;
    }

    /** The form the panels are part of. */
    public OrderEntry getEntry() {
        return entry;
    }

    /** The order the form edits. */
    public Order getOrder() {
        return entry.getOrder();
    }

    /** The contract of the order the form edits; null while the form has no order. */
    public Contract2 getContract() {
        Order order = entry.getOrder();
        return order == null ? null : order.getContract();
    }
}
