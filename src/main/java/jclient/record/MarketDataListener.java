package jclient.record;

/**
 * A handle that listens to a market data record; it is unsubscribed like any record handle.
 */
public interface MarketDataListener extends RecordHandle {
}
