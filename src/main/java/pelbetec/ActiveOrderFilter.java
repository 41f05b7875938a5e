package pelbetec;

import jclient.Order;
import jclient.OrderFilter;

/**
 * Accepts only orders whose isTrailable() is true.
 */
final class ActiveOrderFilter implements OrderFilter {
    @Override
    public boolean comply(Order order) {
        return order.isTrailable();
    }
}
