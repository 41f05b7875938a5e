package jclient;

import jutils.Quantity;

/**
 * Turns a size into one a contract takes: a whole number of its increments, at least one, and a
 * whole number of units unless the contract trades fractions.
 */
public class SizeConverter {
    private final double increment;
    private final boolean fractional;

    public SizeConverter(double increment, boolean fractional) {
        this.increment = increment > 0 ? increment : 1;
        this.fractional = fractional;
    }

    public Quantity convert(double size) {
        double steps = Math.max(1, Math.round(size / increment));
        double converted = steps * increment;
        return fractional ? Quantity.of(converted) : Quantity.of(Math.round(converted));
    }
}
