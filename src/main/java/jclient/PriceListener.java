package jclient;

import jclient.record.TickSnapshot;

/**
 * Receives the prices of a subscription. Sources call the event they know; a listener overrides
 * the ones it takes.
 */
public interface PriceListener {

    /** A new price arrived with the tick it came in. */
    default void onPriceUpdate( double price, TickSnapshot tick) { }

    default void onPriceReceived( double price, TickSnapshot tick) { onPriceUpdate( price, tick); }

    /** The record of the price changed. */
    default void onPriceChanged( RecordEvent event) { }

    /** A price can be had again; regular when it is the regular trading session's. */
    default void onPriceAvailable( boolean regular) { }

    /** No price can be had; checkOnly when only availability was asked. */
    default void onPriceUnavailable( boolean checkOnly) { }
}
