package trader.order;

import java.awt.Component;

import javax.swing.SwingUtilities;

import ixnorel.RejectReason;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

/**
 * Tells the user what happened to an order the client refused or the server rejected.
 */
public final class OrderNotices {

    private OrderNotices() {
    }

    /**
     * Marks the order rejected with the reason's text and shows the reason, with its code, over
     * the parent; over the main window when parent is null.
     */
    public static void showRejection(Order order, RejectReason reason, Component parent) {
        String text = reason == null ? "" : reason.getText();
        if (order != null) {
            order.setStatus(Order.Status.REJECTED, text);
        }
        String shown = reason != null && reason.getCode() > 0 ? text + " (" + reason.getCode() + ")" : text;
        Runnable show = () -> StringUtils.showError(parent != null ? parent : ClientContext.mainFrame(), shown);
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
