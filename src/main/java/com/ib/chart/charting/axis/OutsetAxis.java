package com.ib.chart.charting.axis;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.RectangleEdge;

/**
 * An axis that draws extra marks outside the data area, beside the axis line, after the plot has
 * drawn its axes.
 */
public interface OutsetAxis
{
    /** Draws the marks at cursor, the position of the axis line next to the data area. */
    void drawOutset(Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge);
}
