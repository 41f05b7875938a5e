package talrenex.history;

import jclient.Order;

/** Told of the order history of the session: orders added and changed, resets, refreshes and raw events. */
public interface HistoryListener {

    /** An order of the history changed; complete is set once its state is final for this update. */
    void onOrderChanged(Order order, boolean complete);

    /** An order entered the history. */
    void onOrderAdded(Order order);

    /** The history was dropped and is being loaded again. */
    void onReset();

    /** The history was refreshed: orders may have moved. */
    void onRefresh();

    /** A history message as it arrived, before it is applied to the orders. */
    void onEvent(HistoryEvent event);
}
