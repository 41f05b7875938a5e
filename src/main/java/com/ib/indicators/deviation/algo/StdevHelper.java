package com.ib.indicators.deviation.algo;

import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/** Standard deviation of a window of series values around a known mean. */
public final class StdevHelper {

    private StdevHelper() {
    }

    /**
     * Population standard deviation of the {@code length} values ending at {@code lastIndex}
     * (inclusive) about {@code mean}. Undefined values and indexes outside the series are
     * skipped; the result is 0 when no value is left.
     */
    public static double standardDeviation(double mean, int lastIndex, Series series, int length) {
        if (series == null || length <= 0 || !SeriesUtils.isDefined(mean)) {
            return 0.0;
        }
        int first = Math.max(0, lastIndex - length + 1);
        int last = Math.min(lastIndex, series.size() - 1);
        double sumSquares = 0.0;
        int count = 0;
        for (int i = first; i <= last; i++) {
            double v = series.getValue(i);
            if (SeriesUtils.isDefined(v)) {
                double d = v - mean;
                sumSquares += d * d;
                count++;
            }
        }
        return count == 0 ? 0.0 : Math.sqrt(sumSquares / count);
    }
}
