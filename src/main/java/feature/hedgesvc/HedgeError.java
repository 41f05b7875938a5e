package feature.hedgesvc;

/**
 * This object stands for an error that happened during a submission.
 */
public class HedgeError {
    private final HedgeError$ErrorCode code;
    /**
     * May be null, as for a user abort. toString then prints reason:null.
     */
    private String reason;

    public HedgeError$ErrorCode getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public HedgeError(HedgeError$ErrorCode code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "HedgeError:" + code + " reason:" + reason;
    }
}
