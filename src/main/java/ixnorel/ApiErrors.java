/*
 * Pairs each calendar event request error with a fixed code, 7101 to 7108, and its text. getCode
 * and message expose these through AwayConnectionListener, and withDetail wraps the constant in a
 * RejectReason for one case.
 */
package ixnorel;

/**
 * Errors of the calendar event (WSH) requests of API clients.
 */
public enum ApiErrors implements AwayConnectionListener {
    META_DATA_PENDING(7101, "Calendar meta data request is already pending"),
    META_DATA_MISSING(7102, "Calendar meta data has not been requested"),
    META_DATA_FAILED(7103, "Calendar meta data request failed"),
    EVENT_DATA_PENDING(7104, "Calendar event data request is already pending"),
    EVENT_DATA_FAILED(7105, "Calendar event data request failed"),
    INVALID_EVENT_FILTER(7106, "Invalid calendar event filter"),
    WSH_CONNECTING(7107, "Calendar event service is connecting, try again later"),
    WSH_DISCONNECTED(7108, "Calendar event service is not connected");

    private final int code;
    private final String text;

    ApiErrors(int code, String text) {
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
        // A null or empty detail keeps the plain text. For example,
        // META_DATA_FAILED.withDetail("timeout") yields "Calendar meta data request failed:
        // timeout".
        return new RejectReason(this, detail == null || detail.isEmpty() ? text : text + ": " + detail);
    }
}
