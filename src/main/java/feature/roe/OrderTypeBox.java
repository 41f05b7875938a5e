package feature.roe;

import javax.swing.JComboBox;

import syvivio.OrderType;

/**
 * Order type combo bound to a target, the order entry whose order type it chooses; without a
 * target it only offers the types.
 */
public class OrderTypeBox extends JComboBox<OrderType> {

    private Object target;

    public OrderTypeBox(OrderType[] types) {
        super(types);
    }

    public OrderTypeBox(OrderType[] types, Object target) {
        super(types);
        this.target = target;
    }

    /** The order entry the chosen type is applied to; null when the box has no target. */
    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
