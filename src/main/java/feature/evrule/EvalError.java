package feature.evrule;

/**
 * An error found while evaluating a position's price or cost, e.g. a missing bond factor.
 */
public class EvalError extends CalculationError {

    public EvalError(ErrorType type) {
        super(type);
    }

    public EvalError(String message, ErrorType type) {
        super(message, type);
    }
}
