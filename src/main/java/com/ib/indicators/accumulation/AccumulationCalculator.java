package com.ib.indicators.accumulation;

import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Per-bar accumulation/distribution (money flow volume): the close location value
 * {@code ((close - low) - (high - close)) / (high - low)} times the bar volume.
 */
public final class AccumulationCalculator {

    private AccumulationCalculator() {
    }

    /**
     * Money flow volume of bar {@code index}; 0 for a bar whose high equals its low, NaN when the
     * index is outside the series or a needed value is undefined.
     */
    public static double accumulationAt(Series series, int index) {
        if (series == null || index < 0 || index >= series.size()) {
            return Double.NaN;
        }
        double high = series.getHigh(index);
        double low = series.getLow(index);
        double close = series.getClose(index);
        double volume = series.getVolume(index);
        if (!SeriesUtils.isDefined(high, low, close) || !SeriesUtils.isDefined(volume)) {
            return Double.NaN;
        }
        double range = high - low;
        if (range == 0.0) {
            return 0.0;
        }
        return ((close - low) - (high - close)) / range * volume;
    }
}
