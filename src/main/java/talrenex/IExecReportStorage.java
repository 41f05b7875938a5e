package talrenex;

import java.util.List;

/**
 * Keeps execution reports, looked up by key, by name or by account.
 */
public interface IExecReportStorage {

	/** Adds a report, replacing the one with the same key. */
	void addReport(DataRow report);

	/** Removes a report. */
	void removeReport(DataRow report);

	/** Whether no report is kept. */
	boolean isEmpty();

	/** All reports kept. */
	List<DataRow> getReports();

	/** The report with the key, or null. */
	DataRow getReport(PositionDetail key);

	/** The report with the name, or null. */
	DataRow getReportByName(String reportName);

	/** The reports with the name. */
	List<DataRow> findReports(String reportName);

	/** The reports of the account. */
	List<DataRow> getReportsByAccount(long account);

	/** Removes every report. */
	void clearAll();
}
