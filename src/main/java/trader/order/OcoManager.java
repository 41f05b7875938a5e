package trader.order;

import java.util.ArrayList;
import java.util.List;

import jclient.Order;

/** Finds the one-cancels-other groups among the orders: the children of an order marked OCO. */
public class OcoManager {

    /** The children of the order that cancel one another; empty when it has none. */
    public List<Order> getOcoChildren(Order order) {
        List<Order> result = new ArrayList<>();
        if (order == null) {
            return result;
        }
        for (Order child : order.getChildren()) {
            if (child.getAttributes().isOco()) {
                result.add(child);
            }
        }
        return result;
    }
}
