package ixnorel;

import java.text.MessageFormat;

/**
 * Reasons an order cannot be processed for its account or its permissions.
 */
public enum Labels implements AwayConnectionListener {
    /** The order has no account it can be placed for. */
    NO_ACCOUNT(7151, "No account is available for the order"),
    /** The user lacks the trading permission the order needs. */
    NO_PERMISSION(7152, "No trading permission for the order"),
    /** A record of the order carries a tag; the template takes the record, its parent and the tag. */
    RECORD_TAG(7153, "{0} of {1} is tagged {2}");

    private final int code;
    private final String template;

    Labels(int code, String template) {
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

    /** The reason with the template filled in with the arguments, in order. */
    public AwayConnectionListener format(String[] args) {
        return new RejectReason(this, MessageFormat.format(template, (Object[]) args));
    }
}
