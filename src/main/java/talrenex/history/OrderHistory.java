package talrenex.history;

import java.util.List;

import jclient.Order;

/** The orders a view has created in this session, oldest first. */
public interface OrderHistory {
    List<Order> getOrders();

    /** Forgets the orders recorded so far. */
    void clear();
}
