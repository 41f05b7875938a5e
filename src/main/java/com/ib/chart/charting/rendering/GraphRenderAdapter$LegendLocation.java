package com.ib.chart.charting.rendering;

/**
 * Where a legend block may be placed in a plot's data area: a side (left or right) and the corners
 * of that side it may take, tried from the top.
 */
public enum GraphRenderAdapter$LegendLocation {
    LEFT_TOP(true, true, false),
    LEFT_BOTTOM(true, false, true),
    /** The top left corner, or the bottom left one when the top is taken. */
    LEFT_TOP_OR_BOTTOM(true, true, true),
    RIGHT_TOP(false, true, false),
    RIGHT_BOTTOM(false, false, true),
    /** The top right corner, or the bottom right one when the top is taken. */
    RIGHT_TOP_OR_BOTTOM(false, true, true);

    private final boolean left;
    private final boolean top;
    private final boolean bottom;

    GraphRenderAdapter$LegendLocation(boolean left, boolean top, boolean bottom) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }

    /** Whether the legend goes on the left side; otherwise on the right. */
    public boolean isLeft() {
        return left;
    }

    /** Whether the top corner of the side may be used. */
    public boolean allowsTop() {
        return top;
    }

    /** Whether the bottom corner of the side may be used. */
    public boolean allowsBottom() {
        return bottom;
    }
}
