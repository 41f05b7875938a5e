package norveza.order;

import jclient.Order;

/**
 * Told of the click trader's orders as they go out or change.
 */
public interface OrderListener {

    /** The order changed; the event says how. */
    void onOrderChanged(Order order, OrderEvent event);

    /** Same as onOrderChanged; the name the order manager calls. */
    default void orderChanged(Order order, OrderEvent event) {
        onOrderChanged(order, event);
    }
}
