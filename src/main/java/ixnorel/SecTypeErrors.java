package ixnorel;

/**
 * Errors of order attributes that do not fit the security type of the contract.
 */
public enum SecTypeErrors implements AwayConnectionListener {
    INVALID_CONID(7141, "Invalid contract id in the condition"),
    MISSING_CONDITION(7142, "The order is missing its condition"),
    NOT_SUPPORTED(7143, "The attribute is not supported for this security type");

    private final int code;
    private final String text;

    SecTypeErrors(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String message() {
        return text;
    }
}
