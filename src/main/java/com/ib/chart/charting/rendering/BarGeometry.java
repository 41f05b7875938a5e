package com.ib.chart.charting.rendering;

/**
 * The lines of one price bar: the central high-low line and the open and close ticks on its left
 * and right. One instance is reused for every bar a renderer draws.
 */
final class BarGeometry {

    private final BarRect central = new BarRect();
    private final BarRect openTick = new BarRect();
    private final BarRect closeTick = new BarRect();

    /** The central line from high to low. */
    BarRect getFirst() {
        return central;
    }

    /** The open tick, left of the central line. */
    BarRect getSecond() {
        return openTick;
    }

    /** The close tick, right of the central line. */
    BarRect getThird() {
        return closeTick;
    }
}
