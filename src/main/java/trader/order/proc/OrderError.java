package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/**
 * An attribute value entered for an order that could not be set, kept in the session's list of
 * order errors.
 */
public class OrderError extends OrderProblem {

    public OrderError(Order order, TableRow row, Attribute<?> attribute, String message) {
        super(order, row, attribute, message);
    }
}
