package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/**
 * A problem with a value the user entered for an order in a table: the order, the row it was
 * entered in, the field (by its label) and the message that explains what is wrong.
 */
public class OrderProblem {

    private final Order order;
    private final TableRow row;
    private final String field;
    private final Attribute<?> attribute;
    private final String message;
    private final long time = System.currentTimeMillis();

    /** A problem with the field of that label. */
    public OrderProblem(Order order, TableRow row, String field, String message) {
        this.order = order;
        this.row = row;
        this.field = field == null ? "" : field;
        this.attribute = null;
        this.message = message == null ? "" : message;
    }

    /** A problem with the value of the attribute. */
    public OrderProblem(Order order, TableRow row, Attribute<?> attribute, String message) {
        this.order = order;
        this.row = row;
        this.attribute = attribute;
        this.field = attribute == null ? "" : attribute.getName();
        this.message = message == null ? "" : message;
    }

    public Order getOrder() {
        return order;
    }

    public TableRow getRow() {
        return row;
    }

    /** The label of the field at fault. */
    public String getField() {
        return field;
    }

    /** The attribute at fault; null for a problem named by label. */
    public Attribute<?> getAttribute() {
        return attribute;
    }

    public String getMessage() {
        return message;
    }

    /** When the problem was found, in epoch milliseconds. */
    public long getTime() {
        return time;
    }

    /** The text shown to the user: "field: message", or the message alone without a field. */
    public String getText() {
        return field.isEmpty() ? message : field + ": " + message;
    }

    @Override
    public String toString() {
        return getText();
    }
}
