package ixnorel;

/**
 * An order or request does not fit the security type of its contract.
 */
public class UnsupportedSecTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final AwayConnectionListener errorCode;

    public UnsupportedSecTypeException(AwayConnectionListener errorCode) {
        super(AwayConnectionListener.toText(errorCode));
        this.errorCode = errorCode;
    }

    public UnsupportedSecTypeException(String message) {
        this(new RejectReason(SecTypeErrors.NOT_SUPPORTED, message));
    }

    /** The error the check failed with. */
    public AwayConnectionListener getErrorCode() {
        return errorCode;
    }
}
