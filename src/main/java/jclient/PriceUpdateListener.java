package jclient;

import jclient.record.TickSnapshot;

/** Follows the price of a subscribed contract. */
public interface PriceUpdateListener {

    /** A new price arrived, with the ticks it came from. */
    void onPriceUpdate( double price, TickSnapshot snapshot);

    /** No price could be had; checkOnly is set when the request only checked for one. */
    void onPriceUpdateFailed( boolean checkOnly);
}
