package pelbetec;

import jclient.Order;
import jclient.OrderFilter;

/**
 * Accepts only orders whose isTrailing() is true.
 */
final class ActiveOrderFilter implements OrderFilter {
    @Override
    public boolean comply(Order order) {
        return order.isTrailing();
    }
}
