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
        // Ordered by low first, then by high; when this ratio's low equals its high the result is
        // 0 once lows match, e.g. (2,2) against (2,5) gives 0 while (2,3) against (2,5) gives -1.
        return low < o.low ? -1 : low != o.low ? +1 : low != high ? high < o.high ? -1 : high == o.high ? 0 : +1 : 0;		
    }
}
