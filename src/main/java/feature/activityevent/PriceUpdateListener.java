package feature.activityevent;

import jutils.ValueSink;

import talrenex.DataRow;
import talrenex.PriceBand;
import talrenex.PriceInfo;
import talrenex.PriceSource;

/**
 * Told when a price of a data row changes: which price, where it came from, where it lies against
 * the row's average price and its new value. A listener that computes a value from it hands the
 * result to the sink.
 */
public interface PriceUpdateListener {

    void onPriceUpdate(DataRow row, PriceInfo priceInfo, PriceSource priceSource, PriceBand priceBand, double value,
            ValueSink sink);
}
