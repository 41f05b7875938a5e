package jcolumn.composite.duration;

import feature.algotrader.TimeUnit;

/** An amount of time in the unit it was given in, readable in the converter's base unit or others. */
public class DurationValue {

    private final TimeUnit unit;
    private final int amount;
    private final DurationConverter converter;

    public DurationValue(TimeUnit unit, int amount, DurationConverter converter) {
        this.unit = unit;
        this.amount = amount;
        this.converter = converter;
    }

    /** The unit the amount was given in. */
    public TimeUnit getUnit() {
        return unit;
    }

    /** The duration in the converter's base unit. */
    public int getValue() {
        return in(converter.getBaseUnit());
    }

    public int toSeconds() {
        return in(TimeUnit.SECONDS);
    }

    public int toMinutes() {
        return in(TimeUnit.MINUTES);
    }

    /** The duration in the given unit, rounded down and capped at Integer.MAX_VALUE. */
    public int in(TimeUnit target) {
        return (int) Math.min(Integer.MAX_VALUE, converter.convert(amount, unit, target));
    }
}
