package feature.messages;

import java.util.ArrayList;
import java.util.List;

import jclient.Order;

/**
 * The manual order time message of single orders: which order it shows now, the lines that
 * describe an order, and showing it for another order.
 */
public final class OrderMessages {

    private static volatile Order current = Order.EMPTY;

    private OrderMessages() {
    }

    /** The order the message shows now; Order.EMPTY when none. */
    public static Order getCurrent() {
        return current;
    }

    /** Forgets the order shown. */
    public static void clear() {
        current = Order.EMPTY;
    }

    /** Shows the manual order time message for the order. */
    public static void display(Order order) {
        current = order != null ? order : Order.EMPTY;
        if (order != null) {
            Messages.MANUAL_ORDER_TIME.show(String.join(" ", getLines(order)));
        }
    }

    /** Handles one order of a mass action the same way: the message is shown for it. */
    public static void process(Order order) {
        display(order);
    }

    /** Side, quantity, symbol and order type with price, then the account. */
    public static List<String> getLines(Order order) {
        List<String> lines = new ArrayList<>();
        if (order == null) {
            return lines;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(order.isBuy() ? "BUY" : order.isSell() ? "SELL" : String.valueOf(order.getSide()));
        if (order.getQuantity() != null) {
            sb.append(' ').append(order.getQuantity());
        }
        if (order.getContract() != null && order.getContract().getSymbol() != null) {
            sb.append(' ').append(order.getContract().getSymbol());
        }
        if (order.getOrderTypeCode() != null) {
            sb.append(' ').append(order.getOrderTypeCode());
        }
        double limit = order.getLimitPrice();
        if (!Double.isNaN(limit) && limit != 0 && limit != Double.MAX_VALUE) {
            sb.append(' ').append(limit);
        }
        lines.add(sb.toString());
        if (order.getAccount() != null) {
            lines.add(order.getAccount());
        }
        return lines;
    }
}
