package com.ib.chart.charting.axis;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

import com.ib.chart.data.CrosshairData;

/**
 * An axis that draws value markers, such as the crosshair value, beside its ticks.
 */
public interface MarkerAxis
{
    /** The crosshair values the markers show. */
    CrosshairData getCrosshairData();

    /** Draws the markers along the axis drawn at cursor next to plotArea. */
    void drawMarkers(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge);

    /** Where the label of tick is anchored. */
    float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge);

    /** The format of the marked values. */
    NumberFormat getValueFormat();

    /** The format of the tick labels. */
    NumberFormat createNumberFormat();

    boolean areTickMarksVisible();

    boolean areTickLabelsVisible();

    Font getAxisLabelFont();
}
