package com.ib.chart.axis;

import com.ib.jolt.util.DontObfuscate;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnit;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.event.AxisChangeListener;

/**
 * Scales the axis tick units from the axis, based on an approximation of the axis values.
 */
@DontObfuscate
public class ScaledTickUnitSupplier implements Function<Double, NumberTickUnit> {
    /**
     * The default tick units when no others are available.
     */
    private static final TickUnitSource FALLBACK_TICK_UNITS = createFallback();
    /**
     * Factor applied to the axis tick unit size before rounding it to a power of ten.
     */
    private static final double SCALE_FACTOR = 0.01;
    /**
     * The axis to control the units of.
     */
    private final NumberAxis axis;
    /**
     * Listens to the axis to update tick units if needed.
     */
    private final AxisChangeListener axisListener = new TickUnitRefresher(this);
    /**
     * The current set of tick units filtered to include only powers of ten. This is filled in {@link #filterTickUnits()}. If
     * there are none available in that range, {@link #FALLBACK_TICK_UNITS} is used instead.
     */
    private TickUnitSource tickUnits = FALLBACK_TICK_UNITS;

    /**
     * @param axis The axis to control the tick units of.
     */
    public ScaledTickUnitSupplier(final NumberAxis axis) {
        this.axis = axis;
        this.tickUnits = this.filterTickUnits();
        axis.addChangeListener(this.axisListener);
    }

    @Override
    public NumberTickUnit apply(final Double approx) {
        final NumberTickUnit standard = this.axis.getTickUnit();
        // With no approximation the axis's own tick unit is used unchanged.
        if (approx == null) {
            return standard;
        }

        final double order;
        final double approxAbs = Math.abs(approx);
        if ((approxAbs < 10)) {
            // Example: tick size 5 gives 0.05, log10 about -1.3, ceiling -1, so 0.1, capped to
            // 0.01. Values under 10 get at most 0.01 steps, values under 100 at most 0.1.
            order = Math.min(Math.pow(10, Math.ceil(Math.log10(standard.getSize() * SCALE_FACTOR))), 0.01);
        } else if ((approxAbs < 100)) {
            order = Math.min(Math.pow(10, Math.ceil(Math.log10(standard.getSize() * SCALE_FACTOR))), 0.1);
        } else {
            // Example: tick size 500 gives 5, log10 about 0.7, ceiling 1, so order 10.
            order = Math.pow(10, Math.ceil(Math.log10(standard.getSize() * SCALE_FACTOR)));
        }
        // Picks the smallest power-of-ten unit at least as large as the order.
        return (NumberTickUnit) this.tickUnits.getCeilingTickUnit(order);
    }

    /** Rebuilds the tick units after the axis changed. */
    void refreshTickUnits() {
        this.tickUnits = this.filterTickUnits();
    }

    /**
     * Generates a fresh set of tick units for use in generating tick labels. This is only necessary if the structure of the axis
     * has changed.
     *
     * @return The new tick units.
     */
    private TickUnitSource filterTickUnits() {
        final TickUnitSource units = this.axis.getStandardTickUnits();
        if (units == null) {
            return FALLBACK_TICK_UNITS;
        }
        // Calculate the set of powers of ten that are needed for this axis.
        final Set<TickUnit> power10units = new LinkedHashSet<>();
        // Probes 10^-10 up to 10^11.
        for (int i = -10; i < 12; i++) {
            final TickUnit unit = units.getCeilingTickUnit(Math.pow(10, i));
            if (unit == null) {
                continue;
            }
            final double size = Math.log10(unit.getSize());
            // Keeps only units whose size is an exact power of ten, e.g. 1.0 stays, 0.5 or 2.5 are
            // dropped.
            if (size == Math.floor(size)) {
                power10units.add(unit);
            }
        }
        if (power10units.isEmpty()) {
            return FALLBACK_TICK_UNITS;
        }
        // Record the unit set for use later.
        final TickUnits newSource = new TickUnits();
        for (final TickUnit unit : power10units) {
            newSource.add(unit);
        }
        return newSource;
    }

    /**
     * @return The fallback tick units source to use if needed.
     */
    private static TickUnitSource createFallback() {
        final TickUnits units = new TickUnits();
        // With a single unit of 1.0, every ceiling lookup returns 1.0.
        units.add(new NumberTickUnit(1.0));
        return units;
    }
}
