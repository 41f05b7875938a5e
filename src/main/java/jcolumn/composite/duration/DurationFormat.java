package jcolumn.composite.duration;

import feature.algotrader.TimeUnit;

/**
 * How a duration of a count of units is written: DEFAULT with the unit's full name ("5 Minutes"),
 * SHORT with its first letter ("5m").
 */
public enum DurationFormat {
    DEFAULT,
    SHORT;

    public String format(int count, TimeUnit unit) {
        if (unit == null) {
            return String.valueOf(count);
        }
        String name = unit.toString();
        return this == SHORT ? count + name.substring(0, 1).toLowerCase() : count + " " + name;
    }
}
