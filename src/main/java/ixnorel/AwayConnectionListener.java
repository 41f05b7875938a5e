package ixnorel;

/**
 * An error or warning reported for a request or an order: its code and its message text.
 */
public interface AwayConnectionListener {

    /** Code of the error, as reported to the requester. */
    int getCode();

    /** The text of the error. */
    String message();

    /** The general text of the error, without the specifics of the case. */
    default String getDescription() {
        return message();
    }

    /** The specific case of this error, or null when the error is reported in general. */
    default RejectReason getDetail() {
        return null;
    }

    /** The text of the error, or null when there is none. */
    static String toText(AwayConnectionListener error) {
        return error == null ? null : error.message();
    }
}
