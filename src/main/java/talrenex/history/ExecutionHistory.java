package talrenex.history;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderListener;
import jclient.OrderRegistry;

import jfix.JournalHeader;

/**
 * The order history of the session. Order listeners hear the session's orders as they are added
 * and removed; history listeners also hear changes, resets and refreshes, and may ask the server
 * for the orders and executions of the day.
 */
public class ExecutionHistory implements OrderListener {

    private final ClientContext context;
    private final OrderRegistry registry;
    private final List<HistoryListener> listeners = new CopyOnWriteArrayList<>();

    public ExecutionHistory(ClientContext context, OrderRegistry registry) {
        this.context = context;
        this.registry = registry;
        registry.addListener(this);
    }

    /** The listener hears orders added to and removed from the session. */
    public void addOrderListener(OrderListener listener) {
        registry.addListener(listener);
    }

    public void removeOrderListener(OrderListener listener) {
        registry.removeListener(listener);
    }

    /** The listener hears order changes, resets, refreshes and raw history events. */
    public void addHistoryListener(HistoryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Stops telling the listener, on both the history and the order side. */
    public void removeHistoryListener(HistoryListener listener) {
        listeners.remove(listener);
        if (listener instanceof OrderListener) {
            registry.removeListener((OrderListener) listener);
        }
    }

    /**
     * Asks the server for the day's orders and executions. The orders the session knows already
     * are handed to the listener at once; the rest reach it as the replies come in.
     */
    public boolean requestHistory(HistoryListener listener) {
        if (listener != null) {
            for (Order order : registry.getOrders()) {
                listener.onOrderAdded(order);
            }
        }
        return context != null && context.send(new HistoryRequest());
    }

    /** Tells the listener the history was refreshed, so it orders its rows again. */
    public void refreshHistory(HistoryListener listener) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Passes a history message to every history listener. */
    public void fireEvent(HistoryEvent event) {
        for (HistoryListener l : listeners) {
            l.onEvent(event);
        }
    }

    @Override
    public void onOrderEvent(Order order, boolean fromServer) {
        for (HistoryListener l : listeners) {
            l.onOrderChanged(order, fromServer);
        }
        fireEvent(new HistoryEvent(this, HistoryEvent.Kind.ORDER, order, null));
    }

    @Override
    public void onReset() {
        for (HistoryListener l : listeners) {
            l.onReset();
        }
        fireEvent(new HistoryEvent(this, HistoryEvent.Kind.RESET, null, null));
    }

    /** The request for the day's order status. */
    private static final class HistoryRequest extends JournalHeader {

        HistoryRequest() {
            super('H');
        }

        @Override
        public void writeFix(StringBuffer out) {
            // every order of the session
            appendField(out, 11, "*");
        }

        @Override
        public String getRequestId() {
            return "history-" + getSequenceNumber();
        }
    }
}
