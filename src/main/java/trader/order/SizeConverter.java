package trader.order;

import talnozo.Fraction;

/**
 * Turns an entered quantity into an order size in the units of the order's current size: a size
 * kept in whole units stays whole, a fractional size keeps its fraction step.
 */
public final class SizeConverter {

    private SizeConverter() {
    }

    /**
     * The quantity as a size with the step of the current size, rounded to the nearest step; the
     * quantity as it is when the current size is unset. An unset quantity (NaN or
     * Double.MAX_VALUE) gives an unset size.
     */
    public static Fraction convert(Fraction current, double quantity) {
        if (Double.isNaN(quantity) || Double.isInfinite(quantity) || quantity == Double.MAX_VALUE) {
            return Fraction.UNSET;
        }
        if (current == null || !current.isValid() || current.getDenominator() <= 0) {
            return new Fraction(quantity);
        }
        long step = current.getDenominator();
        long units = Math.round(quantity * step);
        return new Fraction(units, step, true);
    }
}
