package jclient;

/**
 * Hears what happens to orders: added, changed, removed, status updates and resets of the whole
 * list. Each source fires the events it knows; a listener overrides the ones it needs.
 */
public interface OrderListener {

    /** An order was added; outside when it came from outside this session. */
    default void onOrderAdded( Order order, boolean outside) { orderAdded( order, outside); }
    default void onOrderAdded( Order order) { onOrderAdded( order, false); }
    default void orderAdded( Order order) { }
    default void orderAdded( Order order, boolean fromServer) { orderAdded( order); }

    /** An order changed; fromServer when the server sent the change. */
    default void onOrderEvent( Order order, boolean fromServer) { }
    default void onOrderUpdate( Order order) { }
    default void onOrderStatus( Order order, boolean changed) { }
    default void orderChanged( Order order, boolean reloading) { }
    default void onChange( Order order, boolean isNew) { }

    default void onOrderRemoved( Order order) { orderRemoved( order); }
    default void orderRemoved( Order order) { }
    default void onRemove( Order order) { }

    /** An order was added to or removed from the list, heard by those tracking child orders; updateList to refresh views. */
    default void onTrackerAdded( Order tracker, boolean updateList) { }
    default void onTrackerRemoved( Order tracker) { }

    /** The whole list was emptied or loaded anew. */
    default void onReset() { }
    default void reset() { }
    default void ordersReset() { }
    default void onClear() { }
    default void onOrdersCleared() { }
}
