package com.ib.chart.renderer;

/**
 * How a line renderer joins the points of a series: one segment per item, or a single path per
 * series (smoother joins, one stroke for the whole series).
 */
public enum RendererType {
    SEGMENTS(false),
    PATH(true);

    private final boolean seriesAsPath;

    RendererType(boolean seriesAsPath) {
        this.seriesAsPath = seriesAsPath;
    }

    /** True when the series line is drawn as one path. */
    public boolean isSeriesAsPath() {
        return seriesAsPath;
    }
}
