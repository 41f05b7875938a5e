package trader.order.entry;

import jclient.Order;

import syvivio.OrderType;

/**
 * An order entry form: the order it edits and what the user has chosen on it so far, read by the
 * quantity, clearing and ownership rules.
 */
public interface OrderEntry {

    /** The order being edited. */
    Order getOrder();

    default Order order() {
        return getOrder();
    }

    /** The order whose record the form edits. */
    default Order getOrderRecord() {
        return getOrder();
    }

    /** The exchange chosen on the form. */
    String exchange();

    /** The side chosen on the form, as the order's side code. */
    char side();

    /** The order type chosen on the form. */
    OrderType orderType();

    default OrderType getOrderType() {
        return orderType();
    }

    /** True when the order goes to a desk route destination. */
    boolean isDeskRouteDestSelected();

    /** The group of entries this form belongs to, or null. */
    EntryGroup getEntryGroup();

    /** The prices typed on the form. */
    OrderPriceFields getPriceFields();
}
