package trader.extendedentry;

import jclient.Order;

import syvivio.OrderType;

/**
 * The order types an extended entry edits for its order: the order's own type, and the types
 * that carry parameters beyond the order line (algos, pegs, volatility).
 */
public class EntryOrderTypes {
    private final Order order;

    public EntryOrderTypes(Order order) {
        this.order = order;
    }

    public boolean supports(String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        if (order != null && !Order.isEmpty(order) && order.getOrderType() != null && key.equals(order.getOrderType().getKey())) {
            return order.hasInlineParams();
        }
        OrderType type = OrderType.fromString(key);
        return type != null && type.isAdvanced();
    }
}
