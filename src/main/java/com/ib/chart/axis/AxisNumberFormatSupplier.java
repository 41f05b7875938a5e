package com.ib.chart.axis;

import com.ib.jolt.util.DontObfuscate;

import java.text.NumberFormat;
import java.util.function.Supplier;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;

/** Supplies number formatter for tick labels and tooltips */
@DontObfuscate
public class AxisNumberFormatSupplier implements Supplier<NumberFormat> {

    private final NumberAxis axis;
    private final NumberFormat fallbackFormat;

    /** Create supplier for {@code axis} */
    public AxisNumberFormatSupplier(NumberAxis axis) {
        this.axis = axis;
        // The fallback is built once, but the lambda reads the axis tick unit on each use, so it
        // follows later tick-unit changes.
        fallbackFormat = new TickUnitNumberFormat(v -> axis.getTickUnit());
    }

    /** @return the axis' override format, or the fallback custom tick formatter if none */
    @Override
    public NumberFormat get() {
        // The override is read on every call, so setting or clearing it takes effect without a new
        // supplier.
        NumberFormat override = axis.getNumberFormatOverride();
        return override != null ? override : fallbackFormat;
    }
}
