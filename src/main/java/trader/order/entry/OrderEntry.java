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

    /** What the panels of the form share: the form and the order it edits. */
    default OrderEntryContext getEntryContext() {
        return new OrderEntryContext(this);
    }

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

    /** The code of the order type chosen on the form, e.g. "LMT"; null when none is chosen. */
    default String getOrderValue() {
        return orderType() == null ? null : orderType().getCode();
    }

    /** The order types and options the order's contract offers. */
    default syvivio.IbTypes getIbTypes() {
        return getOrder().getIbTypes();
    }

    /** True when the order goes to a desk route destination. */
    boolean isDeskRouteDestSelected();

    /** The group of entries this form belongs to, or null. */
    EntryGroup getEntryGroup();

    /** The prices typed on the form. */
    OrderPriceFields getPriceFields();

    /** The form's size fields; null on forms without them (callers check). */
    default QuantityPanel quantityPanel() {
        return null;
    }

    /** The form's allocation choice; forms without one have an empty choice. */
    default AllocationPanel allocationPanel() {
        return new AllocationPanel();
    }

    default AllocationPanel getAllocationPanel() {
        return allocationPanel();
    }

    /** The form's account choice, kept in the order. */
    default AccountField getAccountField() {
        return new AccountField(getOrder());
    }

    default AccountField getAccountChooser() {
        return getAccountField();
    }

    /** The form's account section: the chosen account and allocation. */
    default AccountField getAccountSection() {
        return getAccountField();
    }

    /** The form's destination section; the form itself answers the destination type. */
    default OrderEntry getDestinationSection() {
        return this;
    }

    /** Where the order goes: away for an order routed away, else smart. */
    default feature.destination.DestinationType getDestinationType() {
        return getOrder().isAway() ? feature.destination.DestinationType.AWAY : feature.destination.DestinationType.SMART;
    }
}
