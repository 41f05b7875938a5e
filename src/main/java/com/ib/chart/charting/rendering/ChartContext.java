package com.ib.chart.charting.rendering;

import java.awt.Paint;
import java.awt.Shape;
import java.util.List;

import com.ib.chart.charting.tooltip.TooltipGenerator2;

/**
 * What the renderers of a chart share: the generator that builds the tool tips of the painted
 * items, the shapes of the painted items for hit tests, where each item was drawn, and the
 * highlight of the item under the pointer. A context that follows no pointer keeps none of it:
 * nothing is kept between paints and nothing is highlighted.
 */
public interface ChartContext {

    /** The generator of item tool tips, or null while the chart has none. */
    TooltipGenerator2 getTooltipGenerator();

    /** The shapes painted for the graph of the key; renderers add to it while painting. */
    default List<Shape> getShapes(String key) {
        return new java.util.ArrayList<>();
    }

    /** Where the item of the time was drawn in the last paint, or null. */
    default CandleSample getSample(long time) {
        return null;
    }

    /** Keeps where the item of the time was drawn. */
    default void putSample(long time, CandleSample sample) {
    }

    /** Whether the item of the time is the one under the pointer. */
    default boolean isHighlighted(long time) {
        return false;
    }

    /** Whether the column behind the item under the pointer is shown. */
    default boolean isVisible() {
        return false;
    }

    /** The paint of the column behind the item under the pointer, for an item of the pixel width. */
    default Paint getBarColor(int width) {
        return null;
    }

    /** The paint laid over an item's paint to show it selected. */
    default Paint getOverlay(Paint paint) {
        return paint;
    }
}
