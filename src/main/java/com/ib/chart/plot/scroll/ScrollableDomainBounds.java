package com.ib.chart.plot.scroll;

import com.ib.chart.data.ScrollableDomainInfo;

import java.util.function.Supplier;

import org.jfree.data.Range;

/** The current domain scroll bounds of a plot or dataset, as a supplier of axis limits. */
final class ScrollableDomainBounds implements Supplier<Range> {
    private final ScrollableDomainInfo info;

    ScrollableDomainBounds(ScrollableDomainInfo info) {
        this.info = info;
    }

    @Override
    public Range get() {
        return info.getScrollableDomainBounds();
    }
}
