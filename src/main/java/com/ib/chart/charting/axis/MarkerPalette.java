package com.ib.chart.charting.axis;

import java.awt.Color;

import cybezo.settings.ChartDisplayColor;

/**
 * Turns a chart color into the color an axis marker is painted with: the print color while the
 * axis is painted for printing, the screen color otherwise.
 */
public final class MarkerPalette {

    private volatile boolean printing;

    /** Whether the markers are painted for printing. */
    public boolean isPrinting() {
        return printing;
    }

    /** Set by the chart around a print of the axis. */
    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    /** The color to paint with; null for no color. */
    public Color resolveColor(ChartDisplayColor color) {
        if (color == null) {
            return null;
        }
        return printing ? color.getPrintColor() : color.getScreenColor();
    }
}
