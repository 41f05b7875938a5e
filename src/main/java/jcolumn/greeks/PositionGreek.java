package jcolumn.greeks;

import jclient.TopView;

import optionmodel.GreekFormatter;

/**
 * A greek of a position: the per-unit greek the option model gives, times the position's
 * quantity (already multiplied by the contract multiplier), so combo values scale with size.
 */
public abstract class PositionGreek {
    private final double quantity;

    protected PositionGreek(double quantity) {
        this.quantity = quantity;
    }

    public double getQuantity() {
        return quantity;
    }

    /** The greek of one unit; Double.MAX_VALUE when the model has none. */
    public abstract double perUnit(GreekFormatter greeks, TopView marketData);

    /** The greek of the position; Double.MAX_VALUE when the model has none. */
    public double valueOf(GreekFormatter greeks, TopView marketData) {
        double unit = perUnit(greeks, marketData);
        if (unit == Double.MAX_VALUE || Double.isNaN(unit) || Double.isInfinite(unit)) {
            return Double.MAX_VALUE;
        }
        return unit * quantity;
    }
}
