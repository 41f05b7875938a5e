/*
 * Immutable pair of doubles, a low and a high bound, with several accessors that return the same
 * two fields under different names. It also offers a "low - high" text form and an ordering by
 * low, then by high.
 */
package jcolumn.graphic;

import jutils.StringUtils;

public class RangeRatio implements Comparable<RangeRatio> {

    double getLow() {
        return low;
    }

    double getHigh() {
        return high;
    }

    // the range's bounds as the renderers name them
    public double from() {
        return low;
    }

    public double to() {
        return high;
    }

    public double start() {
        return low;
    }

    public double getFirst() {
        return low;
    }

    public double getSecond() {
        return high;
    }

    private final double low;
    private final double high;
    /**
     * l is stored as low and h as high without reordering. The column faces pass 0.5 first and the
     * position second, so low can exceed high.
     */
    public RangeRatio(double l, double h) {
        low = l;
        high = h;
    }

    @Override public String toString() {
        return StringUtils.formatNumber(getLow()) + " " +
               "-" + " " +  StringUtils.formatNumber(getHigh());
    }

    @Override
    public int compareTo(RangeRatio o) {
        // Ordered by low first, then by high, e.g. (2,2) before (2,3) before (2,5).
        return low < o.low ? -1 : low != o.low ? +1 : high != o.high ? high < o.high ? -1 : +1 : 0;
    }
}
