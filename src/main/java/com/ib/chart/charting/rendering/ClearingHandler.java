package com.ib.chart.charting.rendering;

import java.awt.Color;

/**
 * One drawn cell value of a quote zone: its text, an optional foreground/background color pair
 * and the tooltip shown over it.
 */
public class ClearingHandler
{
    private final String text;
    private final Color foreground;
    private final Color background;
    private String tooltip;

    /** A cell with the given text drawn in the default colors. */
    public ClearingHandler(String text) {
        this(text, null);
    }

    /**
     * A cell with the given text; colors is null (default colors) or a foreground/background pair.
     */
    public ClearingHandler(String text, Color[] colors) {
        this.text = text == null ? "" : text;
        this.foreground = colors != null && colors.length > 0 ? colors[0] : null;
        this.background = colors != null && colors.length > 1 ? colors[1] : null;
    }

    public String getText() {
        return text;
    }

    /** The foreground color, or null for the default one. */
    public Color getForeground() {
        return foreground;
    }

    /** The background color, or null when the cell background is not filled. */
    public Color getBackground() {
        return background;
    }

    /** True when this cell brings its own colors. */
    public boolean hasColors() {
        return foreground != null || background != null;
    }

    public String getTooltip() {
        return tooltip != null ? tooltip : text;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public String toString() {
        return text;
    }
}
