package com.ib.chart.data;

import org.jfree.data.Range;

/** Validity checks for {@link Range} values used as scroll and zoom ranges. */
public final class RangeUtils {

    private RangeUtils() {
    }

    /**
     * True when {@code range} is present, both bounds are finite numbers and its length is
     * positive, i.e. it can be mapped onto a pixel or scroll-bar scale.
     */
    public static boolean isValid(Range range) {
        if (range == null) {
            return false;
        }
        double lower = range.getLowerBound();
        double upper = range.getUpperBound();
        return Double.isFinite(lower) && Double.isFinite(upper) && upper > lower;
    }
}
