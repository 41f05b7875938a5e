package talrenex.history;

import jclient.Order;
import jclient.OrderListener;

/**
 * Base of the history listeners: each callback does nothing until a subclass takes it, so a
 * listener writes only the ones it needs. It also listens to orders.
 */
public abstract class HistoryAdapter implements HistoryListener, OrderListener {

    @Override
    public void onOrderChanged(Order order, boolean complete) {
    }

    @Override
    public void onOrderAdded(Order order) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEvent(HistoryEvent event) {
    }

    /** An order update from the order listener side counts as a history change. */
    @Override
    public void onOrderUpdate(Order order) {
        onOrderChanged(order, true);
    }
}
