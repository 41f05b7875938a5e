package jclient.record;

import java.util.Map;

/**
 * The implied volatilities of an underlying at one moment, by expiry.
 */
public interface VolatilitySnapshot {

    /** The volatility of each expiry, keyed by the expiry date. */
    Map<String, Double> getValues();
}
