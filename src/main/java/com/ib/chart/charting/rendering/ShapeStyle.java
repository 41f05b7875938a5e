package com.ib.chart.charting.rendering;

import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Geometry helpers for the shapes the chart draws, and the style (paint and stroke) a selected
 * item's edge is drawn with.
 */
public final class ShapeStyle {

    private final Paint paint;
    private final Stroke stroke;

    private ShapeStyle() {
        this(null, null);
    }

    private ShapeStyle(Paint paint, Stroke stroke) {
        this.paint = paint;
        this.stroke = stroke;
    }

    /** The style of a selected item's edge under the renderer settings. */
    public static ShapeStyle from(RenderSettings settings) {
        return settings == null ? new ShapeStyle()
                : new ShapeStyle(settings.getSelectionPaint(), settings.getSelectionStroke());
    }

    /** The paint of the edge; null keeps the current paint. */
    public Paint getPaint() {
        return paint;
    }

    /** The stroke of the edge; null keeps the current stroke. */
    public Stroke getStroke() {
        return stroke;
    }

    /** A copy of {@code bounds} moved by {@code dx, dy}; null stays null. */
    public static Rectangle2D offset(Rectangle2D bounds, double dx, double dy) {
        if (bounds == null) {
            return null;
        }
        return new Rectangle2D.Double(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
    }
}
