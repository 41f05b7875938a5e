package com.ib.chart.charting.axis;

import java.text.NumberFormat;

import org.jfree.chart.axis.NumberAxis;

/**
 * A numeric axis of a chart that chart markers label their values on.
 */
public class ValueAxis2 extends NumberAxis {

    private static final long serialVersionUID = 1L;

    public ValueAxis2(String label) {
        super(label);
    }

    /** Whether the value lies in the range the axis shows. */
    public boolean isShown(double value) {
        return getRange().contains(value);
    }

    /** The value as the axis labels it: with its format override, else as its tick unit formats it. */
    public String formatValue(double value) {
        NumberFormat format = getNumberFormatOverride();
        if (format != null) {
            return format.format(value);
        }
        return getTickUnit().valueToString(value);
    }
}
