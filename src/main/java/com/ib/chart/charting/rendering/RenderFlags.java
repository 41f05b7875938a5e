package com.ib.chart.charting.rendering;

/**
 * Flags of the item being drawn, set by the price renderer before each item.
 */
final class RenderFlags {

    /** Whether the renderer highlights the selected bar (its settings ask for it). */
    static boolean highlighting;

    private RenderFlags() {
    }
}
