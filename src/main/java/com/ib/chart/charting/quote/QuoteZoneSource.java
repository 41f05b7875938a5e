package com.ib.chart.charting.quote;

import com.ib.chart.charting.Chart;

/**
 * The chart a quote zone belongs to; its renderers read the chart's settings, such as the time
 * zone, through it.
 */
class QuoteZoneSource {
    /** Renderer of the columns that have none of their own: header prefix and column colors. */
    static final QuoteColumnRenderer DEFAULT_RENDERER = new QuoteColumnRenderer();

    private final Chart owner;

    QuoteZoneSource(Chart owner) {
        this.owner = owner;
    }

    /** The chart whose quotes the source shows. */
    static Chart getOwner(QuoteZoneSource source) {
        return source.owner;
    }
}
