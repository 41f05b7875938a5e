package com.ib.chart.plot.scroll;

import com.ib.chart.data.ScrollableRangeInfo;

import java.util.function.Supplier;

import org.jfree.data.Range;

/** The current range scroll bounds of a plot or dataset, as a supplier of axis limits. */
final class ScrollableRangeBounds implements Supplier<Range> {
    private final ScrollableRangeInfo info;

    ScrollableRangeBounds(ScrollableRangeInfo info) {
        this.info = info;
    }

    @Override
    public Range get() {
        return info.getScrollableRangeBounds();
    }
}
