package com.ib.chart.charting.axis;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

/**
 * A value axis whose tick labels are drawn by a separate renderer: it tells the renderer the format
 * in effect for its labels and where a label is anchored, and hands the drawing to it.
 */
public interface RenderedLabelAxis {

    /** The format the tick labels are drawn with; null to use the axis's own tick texts. */
    NumberFormat effectiveFormat();

    /** The anchor point of the label of the tick, as the axis computes it. */
    float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge);

    /** Draws the axis's labels at the cursor along the edge of the plot area. */
    void draw(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge);
}
