/*
 * Shows volatility values in a chosen unit. format converts from PerTradingDay to that unit before
 * the wrapped pattern format prints the value. parse converts the parsed number back from the unit
 * to PerTradingDay, so both directions share one unit.
 */
package com.ib.chart.charting.axis;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;

import java.text.FieldPosition;
import java.text.ParsePosition;

import jutils.PatternNumberFormat;

final class VolatilityNumberFormat extends java.text.NumberFormat {

    final PatternNumberFormat delegate;
    final VolUnit unit;

    VolatilityNumberFormat(VolUnit unit, PatternNumberFormat volatilityFormat) {
        this.unit = unit;
        this.delegate = volatilityFormat;
    }

    private double convert(double num) {
        num = Volatility.convertUnit(num,
                VolUnit.PerTradingDay, unit);
        return num;
    }

    @Override
	public StringBuffer format(double number, StringBuffer toAppendTo,
            FieldPosition pos) {
        number = convert(number);
        return delegate.format(number, toAppendTo, pos);
    }

    @Override
	public StringBuffer format(long number, StringBuffer toAppendTo,
            FieldPosition pos) {
        // A long input is converted as a double as well, so the delegate always receives the
        // converted double value.
        return delegate.format(convert(number), toAppendTo, pos);
    }

    @Override
	public Number parse(String source, ParsePosition parsePosition) {
        Number time = delegate.parse(source, parsePosition);
        // A failed parse gives null, which is returned without conversion.
        if (time != null)
            time = Volatility.convertUnit(time.doubleValue(),
                        unit, VolUnit.PerTradingDay);
        return time;
    }

}
