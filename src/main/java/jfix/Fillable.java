package jfix;

import talnozo.Fraction;

/**
 * Something that is filled by executions in parts: an order, or a row standing for one. It tells
 * the size to fill and how much of it has been filled so far.
 */
public interface Fillable {

    /** The size to fill. */
    Fraction getQuantity();

    /** The part of the size filled so far. */
    Fraction getFilled();

    /** The part still to fill; the whole size while nothing is known to be filled. */
    default Fraction getRemainingQuantity() {
        Fraction quantity = getQuantity();
        Fraction filled = getFilled();
        if ( quantity == null || !quantity.hasValue()) {
            return Fraction.ZERO;
        }
        return filled == null || !filled.hasValue() ? quantity : quantity.subtract( filled);
    }

    /** Some of the size has been filled. */
    default boolean isPartiallyFilled() {
        Fraction filled = getFilled();
        return filled != null && filled.hasValue() && filled.doubleValue() > 0;
    }

    /** The whole size has been filled. */
    default boolean isCompletelyFilled() {
        Fraction quantity = getQuantity();
        Fraction filled = getFilled();
        return quantity != null && quantity.hasValue() && filled != null && filled.hasValue()
                && filled.doubleValue() >= quantity.doubleValue();
    }
}
