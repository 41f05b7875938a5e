package com.ib.chart.data;

import java.util.Collection;

import org.jfree.data.Range;

/**
 * Null-tolerant helpers for {@link Range}: a {@code null} range stands for "no data" and passes
 * through unchanged, and is skipped when ranges are combined.
 */
public final class Ranges {

    private Ranges() {
    }

    /**
     * Widens {@code range} symmetrically about its centre until it is at least
     * {@code minimumLength} long. A {@code null} range, or a non-positive minimum, is returned
     * unchanged.
     */
    public static Range ensureMinimumLength(Range range, double minimumLength) {
        if (range == null || !(minimumLength > 0) || range.getLength() >= minimumLength) {
            return range;
        }
        double centre = range.getCentralValue();
        double half = minimumLength / 2.0;
        return new Range(centre - half, centre + half);
    }

    /**
     * Expands {@code range} by the given margins, each a fraction of its length, as an axis
     * does with its lower and upper margins. A {@code null} range is returned unchanged.
     */
    public static Range expand(Range range, double lowerMargin, double upperMargin) {
        if (range == null) {
            return null;
        }
        double length = range.getLength();
        if (!Double.isFinite(length)) {
            return range;
        }
        double lower = range.getLowerBound() - length * lowerMargin;
        double upper = range.getUpperBound() + length * upperMargin;
        if (lower > upper) {
            double mid = (lower + upper) / 2.0;
            lower = mid;
            upper = mid;
        }
        return new Range(lower, upper);
    }

    /**
     * The smallest range containing every non-null range of {@code ranges}, or {@code null} when
     * there is none.
     */
    public static Range union(Collection<Range> ranges) {
        Range result = null;
        if (ranges != null) {
            for (Range r : ranges) {
                result = Range.combine(result, r);
            }
        }
        return result;
    }

    /** Varargs form of {@link #union(Collection)}. */
    public static Range union(Range... ranges) {
        Range result = null;
        if (ranges != null) {
            for (Range r : ranges) {
                result = Range.combine(result, r);
            }
        }
        return result;
    }
}
