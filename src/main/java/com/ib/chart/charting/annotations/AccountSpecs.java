package com.ib.chart.charting.annotations;

/**
 * An annotation aligned to a bar of the chart: it knows the pixel x of that bar from its last
 * layout.
 */
public interface AccountSpecs {

    /** The pixel x of the bar the annotation was last drawn at; 0 before the first draw. */
    int getBarX();
}
