package ixnorel;

/**
 * Reasons an order is rejected or reported back to the requester.
 */
public enum RejectReasons implements AwayConnectionListener {
    /** The user declined the order in the confirmation; the template takes the order description. */
    CONFIRM_REJECTED(7131, "Order rejected - {0} was not confirmed"),
    /** Information about the order, sent without rejecting it. */
    INFO(7132, "{0}"),
    /** The order holds a date that is not valid for the contract. */
    INVALID_DATE(7133, "Invalid date in the order"),
    /** The order failed validation. */
    VALIDATION(7134, "Order validation failed");

    private final int code;
    private final String template;

    RejectReasons(int code, String template) {
        this.code = code;
        this.template = template;
    }

    @Override
    public int getCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    @Override
    public String message() {
        return template;
    }

    /** The text with a {0} place for the caller's argument. */
    public String getTemplate() {
        return template;
    }

    /** This reason with a text of its own. */
    public RejectReason withText(String text) {
        return new RejectReason(this, text);
    }

    /** This reason with its template filled in. */
    public RejectReason create(String arg) {
        return new RejectReason(this, java.text.MessageFormat.format(template, arg));
    }
}
