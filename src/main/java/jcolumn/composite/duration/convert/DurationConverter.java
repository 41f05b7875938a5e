package jcolumn.composite.duration.convert;

import feature.algotrader.TimeUnit;

import trader.common.ValidationException;

/**
 * Turns a duration the user entered in some unit into the duration orders carry, in the base unit
 * of the shared duration conversion.
 */
public final class DurationConverter {

    private static final DurationConverter INSTANCE = new DurationConverter();

    private DurationConverter() {
    }

    public static DurationConverter getInstance() {
        return INSTANCE;
    }

    /** The quantity of the unit in base units; a negative or too long duration is refused. */
    public int toDuration(int quantity, TimeUnit unit) throws ValidationException {
        return jcolumn.composite.duration.DurationConverter.DEFAULT.calculator().toBaseUnits(quantity, unit);
    }
}
