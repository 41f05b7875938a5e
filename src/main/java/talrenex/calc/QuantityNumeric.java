/*
 * Wraps a position quantity as a Numeric. The fraction is built once in the constructor and every
 * numeric read goes to it, while toFraction and toString give back the quantity itself.
 */
package talrenex.calc;

import jutils.Quantity;

import talnozo.Fraction;
import talnozo.Numeric;

/**
 * A position quantity seen as a Numeric; an invalid quantity gives a number without value.
 */
public class QuantityNumeric implements Numeric {

    private final Quantity quantity;
    private final Fraction fraction;

    public QuantityNumeric(Quantity quantity) {
        this.quantity = quantity;
        // An invalid quantity is not converted; it takes Fraction.UNSET instead.
        this.fraction = Quantity.isValid(quantity) ? Fraction.of(quantity) : Fraction.UNSET;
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
        // Returns the wrapped quantity as given, not one rebuilt from the fraction.
        return quantity;
    }

    @Override
    public String toString() {
        return String.valueOf(quantity);
    }
}
