package com.ib.chart.charting.axis;

import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.WeakHashMap;

import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

import com.ib.chart.data.LabelRegistry;
import com.ib.chart.data.OccupiedRanges;

/**
 * An axis of the charts whose ticks and labels are drawn by the shared axis drawing code. The
 * tick and label getters are those of the chart library's axes; the others have defaults.
 */
public interface ChartAxis
{
    Font getTickLabelFont();

    RectangleInsets getTickLabelInsets();

    Paint getTickLabelPaint();

    float getTickMarkInsideLength();

    float getTickMarkOutsideLength();

    Paint getTickMarkPaint();

    Stroke getTickMarkStroke();

    boolean isTickLabelsVisible();

    boolean isVerticalTickLabels();

    /** The position in the data area, in Java2D space, of a value on this axis at the given edge. */
    double valueToJava2D(double value, Rectangle2D area, RectangleEdge edge);

    /** Font of the major tick labels when minor ticks are labelled too; the tick label font by default. */
    default Font getMajorTickLabelFont()
    {
        return getTickLabelFont();
    }

    /** True when a tick mark is drawn for every tick, minor ones included. */
    default boolean drawsAllTickMarks()
    {
        return false;
    }

    /** True when tick marks are drawn for the major ticks. */
    default boolean drawsMajorTickMarks()
    {
        return true;
    }

    /** Font of the tick labels; see {@link #getTickLabelFont()}. */
    default Font labelFont()
    {
        return getTickLabelFont();
    }

    /** True when the tick labels are drawn. */
    default boolean showsLabels()
    {
        return isTickLabelsVisible();
    }

    /** True when the tick marks are drawn. */
    default boolean showsTicks()
    {
        return drawsMajorTickMarks();
    }

    /** The labels placed along the axis, kept per axis. */
    default LabelRegistry dataset()
    {
        synchronized (LabelRanges.REGISTRIES)
        {
            return LabelRanges.REGISTRIES.computeIfAbsent(this, axis -> new LabelRegistry());
        }
    }

    /** The stretches of the axis already taken by labels; those of {@link #dataset()}. */
    default OccupiedRanges getLabelRanges()
    {
        return dataset();
    }

    /** The label registries of the axes, dropped with their axes. */
    final class LabelRanges
    {
        private static final Map<ChartAxis, LabelRegistry> REGISTRIES = new WeakHashMap<>();

        private LabelRanges()
        {
        }
    }
}
