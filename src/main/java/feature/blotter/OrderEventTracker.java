package feature.blotter;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.RecordBase;

import twslaunch.trader.common.Disposable;

/**
 * Tracks orders until a regular or directed-delayed update arrives for them, then hands them to the consumer.
 */
public class OrderEventTracker extends RecordBase implements Disposable {
    /**
     * Called on the client dispatcher, not on the thread that delivered the record event.
     */
    private final Consumer<Contract2> consumer;
    /**
     * The orders still waiting for an update, by id.
     */
    private final ConcurrentHashMap<Integer, Contract2> trackedOrders;

    protected static ClientContext getDefaultInstance() {
        return ClientContext.getInstance();
    }

    public OrderEventTracker(Consumer<Contract2> consumer) {
        this.consumer = consumer;
        trackedOrders = new ConcurrentHashMap<>();
    }

    /**
     * Track an order
     *
     * @return false if the order is already tracked, true otherwise
     */
    public boolean track(Contract2 order) {
        if (BlotterManager.isLiveMode()) {
            // Duplicate ids return false and add no second record listener. The map entry exists
            // before the listener, so an immediate event finds it.
            if (trackedOrders.putIfAbsent(order.getId(), order) != null) {
                return false;
            }
            order.getRecord().addListener(this, 1);
        }
        return true;
    }

    @Override
    public void onEvent(RecordEvent re) {
        boolean simulated = BlotterManager.isSimulated();
        if (!simulated) {
            // Only instrument-state events matter; others are ignored outside simulated mode.
            if (!(re instanceof InstrumentState)) return;
        }

        InstrumentState state = (InstrumentState) re;
        Object value = state;

        if (!simulated) {
            if (!state.isOf(TopView.REGULAR) && !state.isOf(TopView.DIRECTED_DELAYED)) {
                return;
            }
            // Removing by contract id claims the order. Ids not tracked, or already claimed, come
            // back null and are ignored.
            value = trackedOrders.remove(state.getContract().getId());
        }

        Contract2 order = (Contract2) value;
        if (!simulated) {
            if (order == null) return;
        }

        // Detached on the event path; the consumer runs later through the dispatcher.
        order.getRecord().removeListener(this);
        getDefaultInstance().getDispatcher().dispatch(() -> notifyConsumer(order));
    }

    /**
     * Stops tracking all remaining orders
     */
    @Override
    public void destroy() {
        // The values are copied before clearing so the listeners can still be removed. Any later
        // event then finds an empty map.
        ArrayList<Contract2> trackedOrders = new ArrayList<Contract2>(this.trackedOrders.values());
        this.trackedOrders.clear();
        trackedOrders.forEach(this::stopTracking);
    }

    /**
     * Stop tracking the given order
     *
     * @param order
     *            The order to stop tracking
     */
    public void untrack(Contract2 order) {
        // The listener is removed only if this call actually removed a tracked order.
        if (trackedOrders.remove(order.getId()) != null) {
            order.getRecord().removeListener(this);
        }
    }

    private void stopTracking(Contract2 order) {
        order.getRecord().removeListener(this);
    }

    private void notifyConsumer(Contract2 order) {
        consumer.accept(order);
    }
}
