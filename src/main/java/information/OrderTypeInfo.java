package information;

import javax.swing.JList;

import syvivio.OrderType;

/**
 * The information shown for an order type of a drop-down list when the user clicks its info
 * mark: the type's description.
 */
public class OrderTypeInfo {
    private final JList<?> list;
    private final OrderType orderType;

    public OrderTypeInfo(JList<?> list, OrderType orderType) {
        this.list = list;
        this.orderType = orderType;
    }

    /** The list the order type belongs to. */
    public JList<?> getList() {
        return list;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    /** The type's description, e.g. "Limit (LMT)". */
    @Override
    public String toString() {
        return orderType == null ? "" : orderType.getDescription();
    }
}
