/*
 * Order filter that accepts only orders whose isTrailing() returns true.
 */
package pelbetec;

import jclient.Order;
import jclient.OrderFilter;

final class FilledOrderFilter implements OrderFilter {
    @Override
    public boolean comply(Order order) {
        return order.isTrailing();
    }
}
