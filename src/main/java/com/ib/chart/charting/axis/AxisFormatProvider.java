package com.ib.chart.charting.axis;

import java.text.NumberFormat;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnit;

import jutils.Provider;

/**
 * Gives the format of a number axis' labels as it is now: the axis' override when it has one,
 * otherwise a number format with the decimals its current tick unit needs.
 */
public class AxisFormatProvider implements Provider<NumberFormat> {

    private final NumberAxis axis;

    public AxisFormatProvider(NumberAxis axis) {
        this.axis = axis;
    }

    @Override
    public NumberFormat get() {
        final NumberFormat override = axis.getNumberFormatOverride();
        if (override != null) {
            return override;
        }
        final NumberFormat format = NumberFormat.getNumberInstance();
        final TickUnit unit = axis.getTickUnit();
        if (unit != null && unit.getSize() > 0 && unit.getSize() < 1) {
            // At least the decimals of the tick magnitude, at most those of the tick size: 0.25 gives 1 to 2.
            final int digits = Math.min(10, (int) Math.ceil(-Math.log10(unit.getSize()) - 1e-9));
            format.setMinimumFractionDigits(digits);
            format.setMaximumFractionDigits(Math.max(digits, decimalsOf(unit.getSize())));
        } else {
            format.setMaximumFractionDigits(unit != null && unit.getSize() > 0 ? decimalsOf(unit.getSize()) : 0);
        }
        return format;
    }

    /** The decimals the tick size is written with, e.g. 2 for 0.25. */
    private static int decimalsOf(double size) {
        return Math.max(0, java.math.BigDecimal.valueOf(size).stripTrailingZeros().scale());
    }
}
