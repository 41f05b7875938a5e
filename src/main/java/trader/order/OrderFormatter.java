package trader.order;

import feature.details.order.components.OrderLineFormat;

import jclient.Order;

/** One-line texts of orders, as tickets and confirmations show them. */
public final class OrderFormatter {

    private OrderFormatter() {
    }

    /**
     * The order in one line, led by the side action given; a null side action leaves the side out.
     * LONG adds the account and status to the line.
     */
    public static String format(Order order, String sideAction, OrderLineFormat format) {
        if (Order.isEmpty(order)) {
            return "";
        }
        String text = format == OrderLineFormat.LONG ? order.getDescription(true) : order.describe();
        // The description starts with the order's own side word; it is replaced by the action.
        int space = text.indexOf(' ');
        String rest = space < 0 ? "" : text.substring(space + 1);
        return sideAction == null ? rest : sideAction + " " + rest;
    }

    /**
     * The text of an entry of an order list: its label, or else the order's short line; the order
     * type in brackets after it when given; a sequence above 0 leading as "n. "; a note after " - ";
     * and a set flag leading the whole text with "* ". An empty order gives "".
     */
    public static String format(Order order, boolean flag, String label, String note, syvivio.OrderType type, int sequence) {
        if (Order.isEmpty(order)) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (flag) {
            text.append("* ");
        }
        if (sequence > 0) {
            text.append(sequence).append(". ");
        }
        text.append(label != null && !label.isEmpty() ? label : format(order, null, OrderLineFormat.SHORT));
        if (type != null) {
            text.append(" [").append(type.getName()).append("]");
        }
        if (note != null && !note.isEmpty()) {
            text.append(" - ").append(note);
        }
        return text.toString();
    }
}
