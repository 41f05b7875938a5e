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
}
