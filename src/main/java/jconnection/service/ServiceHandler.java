package jconnection.service;

import app.marketdata.MarketDataSnapshot;

/**
 * The side of a data service connection that takes what the service sends: its state, its log
 * and the market data it publishes.
 */
public interface ServiceHandler {

    /** Whether the service is online and speaks the current protocol. */
    boolean isOnline();

    /** Whether the service is ready to take published data. */
    boolean isReady();

    /** Whether the messages of the service are logged. */
    boolean isLogging();

    /** Writes a line of text to the service's log. */
    void logText(String text);

    /** Writes raw bytes to the service's log under the label. */
    void logRaw(String label, byte[] data);

    /** Passes market data on to the service's subscribers. */
    void publish(MarketDataSnapshot snapshot);
}
