package com.ib.chart.charting.axis;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.RectangleEdge;

/**
 * Paints the tick marks of an axis drawn at the cursor along the edge of the data area.
 */
public interface TickPainter {

    void paint(Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge);
}
