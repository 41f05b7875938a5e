package jclient;

/**
 * Shows local changes of orders: an order changed on the client, not by the server, is passed to
 * the order listeners again so the views redraw it.
 */
public class OrderUpdater {

    private final OrderRegistry registry;

    public OrderUpdater( OrderRegistry registry) {
        this.registry = registry;
    }

    /** The change of the order, told the views by apply. */
    public Update forOrder( Order order) {
        return new Update( order);
    }

    /** A local change of one order. */
    public final class Update {
        private final Order order;

        Update( Order order) {
            this.order = order;
        }

        /** Tells the views the order changed; an empty order or one the session does not know is ignored. */
        public void apply() {
            if ( !Order.isNone( order)) {
                refresh( order.getOrderId());
            }
        }
    }

    /** Tells the views the row's order changed; with group, every order of its group as well. */
    public void applyToRow( OrderRow row, boolean group) {
        Order order = row == null ? null : row.getOrder();
        if ( Order.isNone( order)) {
            return;
        }
        refresh( order.getOrderId());
        String name = order.getGroupName();
        if ( group && name != null && !name.isEmpty()) {
            for ( Order member : registry.getOrders()) {
                if ( member != order && name.equals( member.getGroupName())) {
                    refresh( member.getOrderId());
                }
            }
        }
    }

    /** Tells the views the order with the id changed; unknown ids are ignored. */
    public void refresh( long orderId) {
        Order order = registry.findOrder( orderId);
        if ( order != null) {
            registry.update( order, false);
        }
    }
}
