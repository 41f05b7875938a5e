package jclient.record;

/**
 * A handle that listens to a market data record; it is unsubscribed like any record handle.
 */
public interface MarketDataListener extends RecordHandle {

    /** Called once the listener's subscription to the contract's data was ended; does nothing unless overridden. */
    default void onUnsubscribed( jclient.Contract2 contract) {
    }
}
