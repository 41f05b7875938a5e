package com.ib.chart.charting;

import java.awt.Color;

import cybezo.settings.ChartDisplayColor;

/**
 * Conversion of the chart's configured colors into the colors painted on screen.
 */
public final class ChartColors {

    /** Turns a chart color into an AWT color. */
    public interface Converter {
        Color toColor(ChartDisplayColor color);
    }

    /** Gives the screen color of a chart color; null for none. */
    public static final Converter CONVERTER = color -> color == null ? null : color.getScreenColor();

    private ChartColors() {
    }
}
