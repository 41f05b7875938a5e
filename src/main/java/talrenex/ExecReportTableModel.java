package talrenex;

/** The model of the execution report tables. */
public final class ExecReportTableModel {

    /** Where the reports of a table come from. */
    public enum ReportSourceEnum {
        /** The day's executions. */
        EXECUTIONS,
        /** The rerate reports of securities lending. */
        SLB_RERATE_MGR
    }

    private ExecReportTableModel() {
    }
}
