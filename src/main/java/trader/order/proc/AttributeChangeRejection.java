package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/**
 * A change of an order attribute that was refused, e.g. because the user declined what it implies;
 * posted to the order status as an error of the action.
 */
public class AttributeChangeRejection extends OrderProblem {

    public AttributeChangeRejection(Order order, TableRow row, Attribute<?> attribute, String message) {
        super(order, row, attribute, message);
    }
}
