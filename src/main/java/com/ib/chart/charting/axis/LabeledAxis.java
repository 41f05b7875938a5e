package com.ib.chart.charting.axis;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

/**
 * A value axis whose tick labels are drawn by a separate tick renderer: it tells the renderer the
 * format of its labels and where a label is anchored, and hands the drawing of the labels to it.
 */
public interface LabeledAxis {

    /** The format of the tick labels. */
    NumberFormat getLabelFormat();

    /** The anchor point of the label of the tick, as the axis computes it. */
    float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge);

    /** Draws the tick labels at the cursor along the edge of the plot area. */
    void drawTickLabels(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge);
}
