package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/**
 * A change of an order attribute that needs the user's consent and was not applied: kept with the
 * order status, so the change can be offered again once the action is over.
 */
public class AttributeChangeRequest extends OrderProblem {

    public AttributeChangeRequest(Order order, TableRow row, Attribute<?> attribute, String message) {
        super(order, row, attribute, message);
    }
}
