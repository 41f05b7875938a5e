package feature.evrule;

import talnozo.Numeric;

/**
 * A value run through the price evaluator: the value it started from, the evaluated result and
 * an error when the evaluation failed.
 */
public class EvalResult extends EconomicValue {

    protected EvalResult(double value, double rawValue, Numeric precise, Remark remark) {
        super(value, rawValue, precise, remark);
    }

    /** The input of an evaluation: the value as it is. */
    public static EvalResult fromValue(double value) {
        return new EvalResult(value, value, null, null);
    }

    /** The value, as getValue. */
    public double value() {
        return getValue();
    }

    /** The evaluated value for this input. */
    public EvalResult evaluated(double value, Numeric precise) {
        return new EvalResult(value, getRawValue(), precise, null);
    }

    /** This input with the error that stopped its evaluation. */
    public EvalResult failed(Remark error) {
        return new EvalResult(Double.MAX_VALUE, getRawValue(), null, error);
    }
}
