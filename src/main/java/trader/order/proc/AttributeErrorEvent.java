package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/**
 * Event posted when an attribute value entered for an order was refused.
 */
public class AttributeErrorEvent extends OrderProblem {

    public AttributeErrorEvent(Order order, TableRow row, Attribute<?> attribute, String details) {
        super(order, row, attribute, details);
    }
}
