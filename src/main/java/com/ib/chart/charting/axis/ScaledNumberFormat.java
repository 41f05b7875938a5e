/*
 * Pattern number format that divides each value by a fixed scale before formatting, so one pattern
 * can print scaled units.
 */
package com.ib.chart.charting.axis;

import java.math.RoundingMode;
import java.text.FieldPosition;

import jutils.PatternNumberFormat;

class ScaledNumberFormat extends PatternNumberFormat {

    private final long scale;
    private final boolean rounded;

    ScaledNumberFormat(String format, long scale) {
        this(format, scale, true);
    }

    ScaledNumberFormat(String format, long scale, boolean rounded) {
        super(format);
        this.scale = scale;
        this.rounded = rounded;
        // Unrounded instances truncate toward zero instead of using the inherited rounding mode.
        if (!this.rounded)
            setRoundingMode(RoundingMode.DOWN);
    }

    @Override
	public StringBuffer format(double number, StringBuffer result,
            FieldPosition fp) {
        double scaledNum = number / scale;

        // near-zero scaled values print as a plain 0
        if (rounded && scaledNum < 0.1 && scaledNum > -0.1) {
            result.append("0");
            return result;
        }

        return super.format(scaledNum, result, fp);
    }

    @Override
	public StringBuffer format(long number, StringBuffer result, 
            FieldPosition fp) {
        return format((double) number, result, fp);
    }
}
