package jclient;

import jclient.record.TickSnapshot;

/**
 * Gets a price requested for a contract, with the snapshot it was taken from.
 */
public interface PriceCallback {

    void onPrice( double price, TickSnapshot snapshot);

    /** Tells whether prices are coming; false when the request could not be served. */
    void onStatus( boolean available);

    /** No price came; reject tells the server refused the request rather than it timing out. */
    default void onNoPrice( boolean reject) {
        onStatus( false);
    }
}
