package feature.evrule;

/**
 * The failure handed to an error collector when a value cannot be produced for a position.
 */
public class CalculationFailure extends CalculationError {

    public CalculationFailure(ErrorType type) {
        super(type);
    }

    public CalculationFailure(String message, ErrorType type) {
        super(message, type);
    }
}
