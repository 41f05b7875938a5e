package com.ib.chart.charting.rendering;

import java.awt.Color;
import java.awt.Paint;

/**
 * The paints of the item being drawn, set by the price renderer before each item: the main paint
 * of its body or central bar, the paint of the side bars of a highlighted bar, the highlight paint
 * and the border paint. They are shared by all price renderers, which paint on the event thread
 * one item at a time.
 */
final class RenderColors {

    static Paint mainPaint = Color.GRAY;
    static Paint sidePaint = Color.GRAY;
    static Paint highlightPaint = Color.ORANGE;
    static Paint borderPaint = Color.DARK_GRAY;

    private RenderColors() {
    }

    /** Sets the paints for the next item. */
    static void set(Paint main, Paint side, Paint highlight, Paint border) {
        mainPaint = main;
        sidePaint = side;
        highlightPaint = highlight;
        borderPaint = border;
    }
}
