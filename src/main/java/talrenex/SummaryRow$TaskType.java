package talrenex;

/** Work a {@link SummaryRow} has queued until its initial state has arrived. */
public enum SummaryRow$TaskType {
    /** Nothing pending. */
    NONE,
    /** Reprocess every execution report. */
    REPROCESS_ALL_REPORTS,
    /** Reprocess every commission report. */
    REPROCESS_ALL_COMMISSIONS
}
