package com.ib.chart.axis;

import java.awt.geom.Rectangle2D;

import org.jfree.ui.TextAnchor;

/**
 * A highlight label laid out on an axis: its tick, its bounds on screen and its text anchor.
 * Labels order by their screen position along the axis.
 */
public final class TickLabel implements Comparable<TickLabel> {
    private final ColoredTick<?> tick;
    private final Rectangle2D bounds;
    private final double screenValue;
    private final float[] anchorPoint;
    private final TextAnchor anchor;

    public TickLabel(ColoredTick<?> tick, Rectangle2D bounds, double screenValue, float[] anchorPoint, TextAnchor anchor) {
        this.tick = tick;
        this.bounds = bounds;
        this.screenValue = screenValue;
        this.anchorPoint = anchorPoint;
        this.anchor = anchor;
    }

    /** @return the tick this label shows */
    public ColoredTick<?> tick() {
        return tick;
    }

    /** @return the label bounds; layout moves them to avoid overlaps */
    public Rectangle2D bounds() {
        return bounds;
    }

    /** @return the screen position of the tick value along the axis */
    public double screenValue() {
        return screenValue;
    }

    /** @return the point the text is drawn at; layout updates it with the bounds */
    public float[] anchorPoint() {
        return anchorPoint;
    }

    /** @return the text anchor */
    public TextAnchor anchor() {
        return anchor;
    }

    @Override
    public int compareTo(TickLabel other) {
        return Double.compare(screenValue, other.screenValue);
    }
}
