/*
 * Rounds a double to the given precision once, in the constructor, and keeps the result as a
 * fraction that every accessor reads from, toFraction and toString included; the double itself is
 * not kept.
 */
package talrenex.calc;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

import talnozo.Fraction;
import talnozo.Numeric;

/**
 * A Numeric made from a double, rounded to a decimal precision first.
 */
class RoundedNumeric implements Numeric {

    private final Fraction fraction;

    /**
     * The precision is used only here, so later reads never round again; a value that
     * StringUtils.isValid rejects never reaches precision.round.
     */
    RoundedNumeric(double value, JtsDecimal.Precision precision) {
        // Invalid doubles give a number without value.
        this.fraction = StringUtils.isValid(value) ? new Fraction(precision.round(value)) : Fraction.UNSET;
    }

    @Override
    public long getNumerator() {
        return fraction.getNumerator();
    }

    @Override
    public long getDenominator() {
        return fraction.getDenominator();
    }

    @Override
    public boolean hasValue() {
        return fraction.hasValue();
    }

    @Override
    @Deprecated
    public double toDouble() {
        return fraction.toDouble();
    }

    @Override
    public Quantity toFraction() {
        return fraction.toFraction();
    }

    @Override
    public String toString() {
        return fraction.toString();
    }
}
