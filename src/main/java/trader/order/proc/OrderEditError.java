package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

/**
 * An edit of an order cell that could not be applied, handed to the order error handler.
 */
public class OrderEditError extends OrderProblem {

    public OrderEditError(Order order, TableRow row, String field, String message) {
        super(order, row, field, message);
    }
}
