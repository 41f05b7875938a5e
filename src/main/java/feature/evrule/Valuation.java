package feature.evrule;

/**
 * A price or cost of a position as evaluated for display: the value, the value after bond factor
 * or rule adjustment, and an error when the evaluation failed.
 */
public class Valuation extends EconomicValue implements EvaluationResult {
    private final double adjustedValue;
    private final boolean cost;

    /** An unknown value without an error. */
    public Valuation() {
        this(Double.MAX_VALUE, Double.MAX_VALUE, false, null);
    }

    protected Valuation(double value, double adjustedValue, boolean cost, Remark error) {
        super(adjustedValue, value, null, error);
        this.adjustedValue = adjustedValue;
        this.cost = cost;
    }

    /** A price that needs no adjustment. */
    public static Valuation of(double value) {
        return new Valuation(value, value, false, null);
    }

    /** A cost (price times size) rather than a unit price. */
    public static Valuation ofCost(double cost) {
        return new Valuation(cost, cost, true, null);
    }

    /** The value that could be computed, with the error that stopped the evaluation. */
    public static Valuation withError(double value, Remark error) {
        return new Valuation(value, Double.MAX_VALUE, false, error);
    }

    /** This value adjusted, e.g. by a bond factor; the error, if any, is kept. */
    public Valuation adjusted(double adjusted) {
        return new Valuation(getRawValue(), adjusted, cost, getRemark());
    }

    public double getAdjustedValue() {
        return adjustedValue;
    }

    /** True when the value is a total cost rather than a unit price. */
    public boolean isCost() {
        return cost;
    }

    /** The value as evaluated: the raw value, since errors leave no adjusted value. */
    @Override
    public double getValue() {
        return getRawValue();
    }

    @Override
    public Remark getFinding() {
        return hasError() ? getRemark() : null;
    }
}
