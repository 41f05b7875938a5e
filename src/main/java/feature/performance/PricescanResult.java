package feature.performance;

import jalrotor.models.Callback;

import sollerex.AggregatedPricescanResponseIf.AggregatedPriceScanIf;

/**
 * The result of a price scan over a position: the aggregated scan and the underlying price it
 * was computed at.
 */
public interface PricescanResult {

    /** The aggregated price scan; null while it has not arrived. */
    AggregatedPriceScanIf getPricescanResponse();

    /** Calls the listener with the underlying price once it is known. */
    void addUnderlyingPriceListener(Callback<Double> listener);
}
