package com.ib.chart.renderer;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Draws one half of an error bar: from one bound to the other at a fixed position across the
 * bar. Transposed bars swap the x and y coordinates.
 */
public interface IntervalRenderer {

    /**
     * @param position coordinate across the bar (java2D)
     * @param from start of the bar along its axis (java2D)
     * @param to end of the bar along its axis (java2D)
     * @return the hotspot of what was drawn, or null when nothing was drawn
     */
    Shape draw(Graphics2D graphics, double position, double from, double to, boolean transposed);
}
