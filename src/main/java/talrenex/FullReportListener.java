package talrenex;

/**
 * A listener of stored reports that also receives the reports of accounts that may not trade,
 * which other listeners do not get.
 */
public interface FullReportListener extends ReportListener {
}
