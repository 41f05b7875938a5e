package trader.order.confirm;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.Order;

/** Asks the user to confirm orders before they are sent. */
public final class OrderConfirmation {

    private static final int MAX_ROWS = 15;

    private OrderConfirmation() {
    }

    /** Lists the orders and asks whether to send them; true when the user agreed. */
    public static boolean confirm(Component parent, List<Order> orders) {
        if (orders == null || orders.isEmpty())
            return true;
        StringBuilder text = new StringBuilder();
        for (Order order : orders) {
            if (text.length() > 0)
                text.append('\n');
            text.append(order.getDescription());
        }
        JTextArea area = new JTextArea(text.toString(), Math.min(orders.size(), MAX_ROWS), 50);
        area.setEditable(false);
        Object message = new Object[] { "Transmit " + orders.size() + (orders.size() == 1 ? " order?" : " orders?"),
                new JScrollPane(area) };
        return JOptionPane.showConfirmDialog(parent, message, "Confirm Orders", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
    }

    /** Asks to confirm the one order and runs the task when the user agreed. */
    public static void confirm(Component parent, Order order, Runnable onConfirmed) {
        if (confirm(parent, order == null ? Collections.<Order>emptyList() : Collections.singletonList(order)))
            onConfirmed.run();
    }
}
