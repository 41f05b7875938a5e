package feature.evrule;

/**
 * A calculated price, e.g. a hybrid price of a combo, or the failure that left it without one.
 */
public class CalcValue extends EconomicValue {

    /** A calculation that failed. */
    public CalcValue(Remark failure) {
        super(failure);
    }

    protected CalcValue(double value) {
        super(value, value, null, null);
    }

    public static CalcValue of(double value) {
        return new CalcValue(value);
    }

    /** True when the calculation failed or gave no value. */
    public boolean isError() {
        return hasError() || !hasValue();
    }
}
