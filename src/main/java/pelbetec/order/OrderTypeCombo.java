package pelbetec.order;

import javax.swing.JComboBox;

import syvivio.OrderType;

/**
 * Combo of the order types an order can take.
 */
public class OrderTypeCombo extends JComboBox<OrderType> {

    /** Offers the order types the user may choose. */
    public OrderTypeCombo() {
        this(OrderType.USER_ACCESSIBLE);
    }

    public OrderTypeCombo(OrderType[] types) {
        super(types);
    }

    /** The selected order type, or null when none is selected. */
    public OrderType getOrderType() {
        return (OrderType) getSelectedItem();
    }
}
