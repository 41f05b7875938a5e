package feature.evrule;

/**
 * An error of an average price calculation with the text to show for it.
 */
public class ErrorDescriptor extends CalculationError {

    public ErrorDescriptor(String message, ErrorType type) {
        super(message, type);
    }
}
