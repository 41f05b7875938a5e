package com.ib.chart.renderer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * The standard interval renderers.
 */
public final class IntervalRenderers {

    /** Half-length of the cap drawn across the end of a capped bar. */
    private static final double CAP = 3.0;

    /** Width of the hotspot around a drawn bar. */
    private static final float HOTSPOT_WIDTH = 4f;

    /** Draws nothing. */
    public static final IntervalRenderer NONE = (graphics, position, from, to, transposed) -> null;

    /** A plain line between the bounds. */
    public static final IntervalRenderer LINE = (graphics, position, from, to, transposed) -> {
        Line2D line = line(position, from, to, transposed);
        graphics.draw(line);
        return hotspot(line);
    };

    /** A line between the bounds with a short cap across its end. */
    public static final IntervalRenderer CAPPED = (graphics, position, from, to, transposed) -> {
        Line2D line = line(position, from, to, transposed);
        graphics.draw(line);
        graphics.draw(transposed
                ? new Line2D.Double(to, position - CAP, to, position + CAP)
                : new Line2D.Double(position - CAP, to, position + CAP, to));
        return hotspot(line);
    };

    private IntervalRenderers() {
    }

    private static Line2D line(double position, double from, double to, boolean transposed) {
        return transposed ? new Line2D.Double(from, position, to, position)
                : new Line2D.Double(position, from, position, to);
    }

    private static Shape hotspot(Line2D line) {
        return new BasicStroke(HOTSPOT_WIDTH).createStrokedShape(line);
    }
}
