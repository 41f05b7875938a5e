package talrenex.history;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixOrderStatusRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The order status subscriptions of the session's history views. Each sends an order status
 * request with the lookup id as its request id and hands the session's history events of the
 * kinds asked for to the subscriber, until it is cancelled or replaced under the same id.
 */
public class OrderQueries {
    private static final Logger LOG = LogManager.getLogger(OrderQueries.class);

    private final ClientContext context;
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final HistoryListener dispatcher = new Dispatcher();
    private boolean attached;

    public OrderQueries(ClientContext context) {
        this.context = context;
    }

    /** Asks for the status of the session's orders; the order and status events reach the listener. */
    public FixOrderStatusRequest subscribeOrders(Consumer<HistoryEvent> listener, String lookupId) {
        return subscribe(listener, lookupId, FixOrderStatusRequest.History.STANDARD,
                EnumSet.of(HistoryEvent.Kind.ORDER, HistoryEvent.Kind.STATUS, HistoryEvent.Kind.RESET));
    }

    /** Asks for the executions of the session's orders; the execution events reach the listener. */
    public FixOrderStatusRequest subscribeExecutions(Consumer<HistoryEvent> listener, String lookupId) {
        return subscribe(listener, lookupId, FixOrderStatusRequest.History.EXTENDED,
                EnumSet.of(HistoryEvent.Kind.EXECUTION, HistoryEvent.Kind.RESET));
    }

    /** Stops handing events to the subscriber of the lookup id. */
    public void unsubscribe(String lookupId) {
        if (lookupId != null) {
            subscriptions.remove(lookupId);
        }
    }

    private FixOrderStatusRequest subscribe(Consumer<HistoryEvent> listener, String lookupId,
            FixOrderStatusRequest.History history, Set<HistoryEvent.Kind> kinds) {
        FixOrderStatusRequest request = FixOrderStatusRequest.newBuilder()
                .history(history)
                .requestId(lookupId)
                .build();
        if (listener != null && lookupId != null) {
            subscriptions.put(lookupId, new Subscription(listener, kinds));
            attach();
        }
        if (!context.send(request)) {
            LOG.warn("order status request {} not sent", lookupId);
        }
        return request;
    }

    private synchronized void attach() {
        if (!attached) {
            context.getExecutionHistory().addHistoryListener(dispatcher);
            attached = true;
        }
    }

    private void dispatch(HistoryEvent event) {
        for (Subscription s : subscriptions.values()) {
            if (s.kinds.contains(event.getKind())) {
                s.listener.accept(event);
            }
        }
    }

    /** A subscriber and the kinds of event it takes. */
    private static final class Subscription {
        final Consumer<HistoryEvent> listener;
        final Set<HistoryEvent.Kind> kinds;

        Subscription(Consumer<HistoryEvent> listener, Set<HistoryEvent.Kind> kinds) {
            this.listener = listener;
            this.kinds = kinds;
        }
    }

    /** Hears the session's history and passes each event on to the subscribers. */
    private final class Dispatcher implements HistoryListener {
        @Override
        public void onOrderChanged(Order order, boolean complete) {
            // Order changes reach the subscribers as the ORDER events the history fires for them.
        }

        @Override
        public void onOrderAdded(Order order) {
            dispatch(new HistoryEvent(OrderQueries.this, HistoryEvent.Kind.ORDER, order, null));
        }

        @Override
        public void onReset() {
            // The history fires a RESET event as well, which the subscribers get.
        }

        @Override
        public void onRefresh() {
            dispatch(new HistoryEvent(OrderQueries.this, HistoryEvent.Kind.STATUS, null, null));
        }

        @Override
        public void onEvent(HistoryEvent event) {
            if (event != null) {
                dispatch(event);
            }
        }
    }
}
