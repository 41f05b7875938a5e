package trader.order;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.Order;

import jutils.StringUtils;

/**
 * Rejects an order on the client before it is sent: the order is marked rejected with the reason,
 * and the reason is shown to the user.
 */
public final class OrderReject {

    private OrderReject() {
    }

    /**
     * Marks the order rejected with the message and shows the message over the owner when that is
     * a component, else over the main window.
     */
    public static void reject(Order order, String message, Object owner) {
        String text = message == null || message.isEmpty() ? "Order rejected" : message;
        if (order != null) {
            order.setStatus(Order.Status.REJECTED, text);
        }
        Runnable show = () -> {
            if (owner instanceof Component) {
                StringUtils.showError((Component) owner, text);
            } else {
                StringUtils.showError(text);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
