package com.ib.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.data.Range;

/**
 * The one-dimensional spans along an axis that are already taken by drawn labels or markers.
 * A new label is drawn only where {@link #isFree(Range) it is free}, and is then
 * {@link #add(Range) added} so later labels avoid it.
 */
public class OccupiedRanges {

    private final List<Range> ranges = new ArrayList<>();

    public OccupiedRanges() {
    }

    /** True when {@code range} overlaps none of the occupied spans. A {@code null} range is never free. */
    public synchronized boolean isFree(Range range) {
        if (range == null) {
            return false;
        }
        for (Range r : ranges) {
            if (overlaps(r, range)) {
                return false;
            }
        }
        return true;
    }

    /** Marks {@code range} as taken by a drawn label. */
    public synchronized void add(Range range) {
        if (range != null) {
            ranges.add(range);
        }
    }

    /**
     * Reserves {@code range} ahead of label drawing, e.g. for a value marker drawn on the axis,
     * so that tick labels keep clear of it.
     */
    public void reserve(Range range) {
        add(range);
    }

    /**
     * A copy holding only the parts of the occupied spans that fall inside {@code bounds}. Spans
     * added to the copy do not affect this instance. A {@code null} bound copies everything.
     */
    public synchronized OccupiedRanges restrictTo(Range bounds) {
        OccupiedRanges result = new OccupiedRanges();
        for (Range r : ranges) {
            if (bounds == null) {
                result.ranges.add(r);
            } else if (overlaps(r, bounds)) {
                result.ranges.add(new Range(Math.max(r.getLowerBound(), bounds.getLowerBound()),
                        Math.min(r.getUpperBound(), bounds.getUpperBound())));
            }
        }
        return result;
    }

    public synchronized void clear() {
        ranges.clear();
    }

    public synchronized boolean isEmpty() {
        return ranges.isEmpty();
    }

    public synchronized List<Range> getRanges() {
        return Collections.unmodifiableList(new ArrayList<>(ranges));
    }

    private static boolean overlaps(Range a, Range b) {
        return a.getLowerBound() <= b.getUpperBound() && b.getLowerBound() <= a.getUpperBound();
    }

    @Override
    public synchronized String toString() {
        return "OccupiedRanges" + ranges;
    }
}
