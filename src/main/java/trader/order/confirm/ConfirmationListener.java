package trader.order.confirm;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.order.OrderTracker;

import trader.order.message.ConflictService;
import trader.order.message.OrderMessage;

/**
 * Follows the order of a confirmation while it is tracked or preset: a change of its conflicts
 * reloads the message and sets whether a blocking conflict needs acknowledging; any change lays
 * the panel out again. Once the order is done the listener stops following it.
 */
class ConfirmationListener implements OrderTracker.Listener, OrderTracker.StatusListener, ConflictService.Listener {

    private final OrderConfirmPanel panel;
    private final OrderMessage message;
    private final AtomicBoolean dismiss;

    ConfirmationListener(OrderConfirmPanel panel, OrderMessage message, AtomicBoolean dismiss) {
        this.panel = panel;
        this.message = message;
        this.dismiss = dismiss;
    }

    @Override
    public void onConflictsChanged(Order order, boolean hasConflicts, boolean blocking) {
        dismiss.set(blocking);
        if (hasConflicts) {
            message.getModel().load(order);
        }
        relayout();
    }

    @Override
    public void onOrderChanged(Order order) {
        relayout();
    }

    @Override
    public void onStatusChanged(Order order, Order.Status previous, Order.Status current) {
        if (current != null && current.isFinal()) {
            OrderTracker tracker = order.getTracker();
            tracker.removeListener(this);
            tracker.removeStatusListener(this);
        }
        relayout();
    }

    private void relayout() {
        SwingUtilities.invokeLater(() -> {
            panel.revalidate();
            panel.repaint();
        });
    }
}
