package ixnorel;

import java.text.MessageFormat;

/**
 * Reasons an order placed by an API client is refused.
 */
public enum ErrorCodes implements AwayConnectionListener {
    /** The order would be a non-guaranteed combo, which the client must accept explicitly. */
    NON_GUARANTEED(7121, "The combo order is not guaranteed"),
    /** The order does not fit the mode of the requester; the argument names the mode. */
    MODE_MISMATCH(7122, "The order does not match the {0} order mode");

    private final int code;
    private final String template;

    ErrorCodes(int code, String template) {
        this.code = code;
        this.template = template;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String message() {
        return template;
    }

    /** This reason with its template filled in. */
    public RejectReason create(String arg) {
        return new RejectReason(this, MessageFormat.format(template, arg));
    }
}
