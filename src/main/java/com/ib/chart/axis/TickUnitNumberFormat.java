package com.ib.chart.axis;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.function.Function;

import org.jfree.chart.axis.NumberTickUnit;

/**
 * Formats each value with the tick unit chosen for it, so labels carry as many decimals as the
 * tick spacing needs.
 */
public class TickUnitNumberFormat extends NumberFormat {

    /** Picks the tick unit for a value; read on every format call. */
    private final Function<Double, NumberTickUnit> unitForValue;

    public TickUnitNumberFormat(Function<Double, NumberTickUnit> unitForValue) {
        this.unitForValue = unitForValue;
    }

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        NumberTickUnit unit = unitForValue.apply(number);
        return toAppendTo.append(unit != null ? unit.valueToString(number) : Double.toString(number));
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return format((double) number, toAppendTo, pos);
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        return NumberFormat.getNumberInstance().parse(source, parsePosition);
    }
}
