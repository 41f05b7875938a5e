package jcolumn.composite.duration;

import feature.algotrader.TimeUnit;
import trader.common.ValidationException;

/** Converts order durations between the units the user picks and the base unit orders carry. */
public class DurationConverter {

    /** Orders carry durations in seconds. */
    public static final DurationConverter DEFAULT = new DurationConverter(TimeUnit.SECONDS);

    private final TimeUnit baseUnit;
    private final Calculator calculator = new Calculator();

    public DurationConverter(TimeUnit baseUnit) {
        this.baseUnit = baseUnit;
    }

    public TimeUnit getBaseUnit() {
        return baseUnit;
    }

    /** The calculator that checks and converts entered durations. */
    public Calculator calculator() {
        return calculator;
    }

    /** The amount, given in one unit, in another; rounded down. */
    public long convert(long amount, TimeUnit from, TimeUnit to) {
        return amount * from.durationInSeconds() / to.durationInSeconds();
    }

    /** Converts entered durations to base units, refusing those that do not fit. */
    public class Calculator {

        /** The duration in base units; a negative duration or one too large for an int is refused. */
        public int toBaseUnits(int duration, TimeUnit unit) throws ValidationException {
            if (unit == null) {
                throw new ValidationException("No duration unit");
            }
            if (duration < 0) {
                throw new ValidationException("Negative duration: " + duration);
            }
            long base = convert(duration, unit, baseUnit);
            if (base > Integer.MAX_VALUE) {
                throw new ValidationException("Duration too long: " + duration + " " + unit);
            }
            return (int) base;
        }
    }
}
