package jclient.order;

import jclient.Order;

import jutils.Quantity;

import talnozo.Fraction;
import talnozo.SizeRules;

/**
 * The sizes a contract takes: the step sizes go by, the increment a size must be a multiple of and
 * the smallest size, for showing a size or sending it.
 */
public class QuantityRules {

    private final SizeRules sizes;
    private final Fraction minimum;

    /** Rules over the contract's size rules; an unset minimum means one increment. */
    public QuantityRules(SizeRules sizes, Fraction minimum) {
        this.sizes = sizes == null ? SizeRules.DEFAULT : sizes;
        this.minimum = minimum;
    }

    /** The step a size chooser moves by: the lot size. */
    public Quantity getStepSize() {
        return Quantity.of((long) sizes.getStepQuantity());
    }

    /** The increment a size must be a multiple of for the intent. */
    public Quantity getIncrement(CalculationIntent intent) {
        return sizes.getSizeIncrement(intent);
    }

    /** The smallest size for the intent: the contract's minimum, else one increment. */
    public Quantity getMinimum(CalculationIntent intent) {
        if (minimum != null && minimum.isSet() && minimum.doubleValue() > 0) {
            return Quantity.of(minimum.doubleValue());
        }
        return getIncrement(intent);
    }

    /** Whether the size is a whole number of increments; the order, when given, is not consulted further. */
    public boolean matchesIncrement(Quantity size, CalculationIntent intent, Order order) {
        if (!Quantity.isValid(size)) {
            return false;
        }
        double increment = getIncrement(intent).doubleValue();
        if (increment <= 0) {
            return true;
        }
        double steps = size.doubleValue() / increment;
        return Math.abs(steps - Math.rint(steps)) < 1e-9;
    }

    /** Whether the size is at least the minimum for the intent. */
    public boolean meetsMinimum(Quantity size, CalculationIntent intent, Order order) {
        return Quantity.isValid(size) && size.doubleValue() + 1e-9 >= getMinimum(intent).doubleValue();
    }
}
