package norveza.order;

import jclient.Order;

/**
 * The data of an order changed in a way that can touch every row of the click trader, such as a
 * fill or a status change; listeners repaint rather than move single price points.
 */
public class DataChangedEvent extends OrderEvent {

    public DataChangedEvent(Order order) {
        super(order);
    }
}
