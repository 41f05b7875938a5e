package com.ib.chart.charting.rendering;

import java.awt.geom.Rectangle2D;

/**
 * Geometry helpers for the shapes the chart draws.
 */
public final class ShapeStyle {

    private ShapeStyle() {
    }

    /** A copy of {@code bounds} moved by {@code dx, dy}; null stays null. */
    public static Rectangle2D offset(Rectangle2D bounds, double dx, double dy) {
        if (bounds == null) {
            return null;
        }
        return new Rectangle2D.Double(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
    }
}
