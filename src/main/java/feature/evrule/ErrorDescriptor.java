package feature.evrule;

/**
 * An error of an average price calculation with the text to show for it.
 */
public class ErrorDescriptor extends CalculationError {

    public ErrorDescriptor(String message, ErrorType type) {
        super(message, type);
    }

    /** The error of the P&L calculations' type of the same name. */
    public ErrorDescriptor(String message, talrenex.CalculationError$ErrorType type) {
        this(message, ErrorType.valueOf(type.name()));
    }
}
