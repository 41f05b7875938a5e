package talrenex;

/** The trade report files written by the execution windows. */
public final class ExecutionReports {

    /** Why a report file failed validation. */
    public enum ValidationErrorType {
        FileMissing,
        Unreadable,
        Decryption,
        Header,
        HeaderDate,
        HeaderTWSVersion,
        HeaderNoUPlus,
        Other
    }

    private ExecutionReports() {
    }
}
