package jclient;

import jclient.record.TickSnapshot;

/** Receives the values of a market data subscription. */
public interface MarketDataListener {

    /** A new value arrived; old is the tick before it. */
    void onUpdate( double value, TickSnapshot old);

    /** The subscription delivers data; snapshot when it is a single snapshot rather than streaming. */
    void onReady( boolean snapshot);
}
