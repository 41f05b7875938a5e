package feature.blotter.tickets;

import java.util.Comparator;

import jclient.Order;

/** Orders the child orders of a ticket by their order id, oldest first. */
class OrderComparator implements Comparator<Order> {

    @Override
    public int compare(Order o1, Order o2) {
        return Long.compare(o1.getOrderId(), o2.getOrderId());
    }
}
