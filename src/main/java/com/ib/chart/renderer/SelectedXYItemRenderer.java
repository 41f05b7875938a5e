package com.ib.chart.renderer;

import com.ib.chart.data.DataPoint;

import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * A renderer that can mark data points as selected, so they are drawn highlighted.
 */
public interface SelectedXYItemRenderer extends XYItemRenderer {

    /** Marks the point as selected. */
    void select(DataPoint point);

    /** Clears every selected point. */
    void clearSelection();
}
