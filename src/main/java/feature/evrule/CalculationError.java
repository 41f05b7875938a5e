package feature.evrule;

/**
 * An error that stopped a value from being calculated: its type and the message shown for it.
 */
public class CalculationError implements Remark {

    /** The reasons a calculation can fail. */
    public enum ErrorType {
        GENERAL("The value cannot be calculated"),
        NOT_APPLICABLE("The value does not apply"),
        PNL_CALCULATION_ERROR("P&L cannot be calculated"),
        PNL_RESPONSE_NOT_RECEIVED("P&L data has not been received yet"),
        UNABLE_TO_COMPUTE_EVRULE_MONETARY_PRICE("The monetary price cannot be computed from the evaluation rule"),
        MISSING_BOND_FACTOR_MULTIPLIER("The bond factor is missing"),
        MISSING_CONTRACT_MULTIPLIER("The contract multiplier is missing"),
        MISSING_MARK_PRICE("The mark price is missing"),
        MARKER_REF_DATA_QUERY_PENDING("Reference data is being requested"),
        NEGATIVE_AVG_PRICE("The average price is negative"),
        COMBO_PRICE_CANNOT_ESTIMATE("The combo price cannot be estimated");

        private final String defaultText;

        ErrorType(String defaultText) {
            this.defaultText = defaultText;
        }

        /** The message used when the error carries none of its own. */
        public String getDefaultText() {
            return defaultText;
        }
    }

    private final ErrorType type;
    private final String message;

    public CalculationError(ErrorType type) {
        this(null, type);
    }

    public CalculationError(String message, ErrorType type) {
        this.type = type == null ? ErrorType.GENERAL : type;
        this.message = message;
    }

    public ErrorType getType() {
        return type;
    }

    /** The error's own message, or the default text of its type. */
    @Override
    public String getMessage() {
        return message != null && !message.isEmpty() ? message : type.getDefaultText();
    }

    @Override
    public String getText() {
        return getMessage();
    }

    public boolean isType(ErrorType errorType) {
        return type == errorType;
    }

    @Override
    public String toString() {
        return type + ": " + getMessage();
    }
}
