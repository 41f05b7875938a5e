package ixnorel;

/**
 * Errors of the calendar event service answers.
 */
public enum ErrorCode implements AwayConnectionListener {
    WSH_META_DATA_FAILED(7111, "Calendar event service could not deliver the meta data"),
    WSH_EVENT_DATA_FAILED(7112, "Calendar event service could not deliver the event data");

    private final int code;
    private final String text;

    ErrorCode(int code, String text) {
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

    /** This error with the detail appended to its text. */
    public AwayConnectionListener withDetail(String detail) {
        return new RejectReason(this, detail == null || detail.isEmpty() ? text : text + ": " + detail);
    }
}
