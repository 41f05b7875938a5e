package feature.evrule;

/**
 * Why a price calculation gave no value, e.g. a combo whose price cannot be estimated.
 */
public class CalcFailure extends CalculationError {

    public CalcFailure(ErrorType type) {
        super(type);
    }

    public CalcFailure(String message, ErrorType type) {
        super(message, type);
    }
}
