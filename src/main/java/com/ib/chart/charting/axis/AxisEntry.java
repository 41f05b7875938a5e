package com.ib.chart.charting.axis;

import java.awt.Paint;

import org.jfree.chart.axis.NumberTick;
import org.jfree.ui.TextAnchor;

/**
 * A marked value on an axis: its number, its label, how the label is anchored and rotated, and
 * the color it is drawn in.
 */
public class AxisEntry extends NumberTick
{
    private static final long serialVersionUID = 1L;

    private final Paint color;

    public AxisEntry(Number number, String text, TextAnchor textAnchor, double angle, Paint color)
    {
        super(number, text, textAnchor, textAnchor, angle);
        this.color = color;
    }

    /** The color the entry is drawn in. */
    public Paint getColor()
    {
        return color;
    }
}
