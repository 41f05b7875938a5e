package talrenex;

/**
 * Receives the execution reports of a load: its begin and end, each report row, messages about
 * the load, and the cash activity and planned trades to show with the rows.
 */
interface ExecReportListener {
	/** A message about the load, e.g. a row or a note for the table. */
	void onMessage(Object message);

	/** Whether the listener takes reports at present. */
	boolean isEnabled();

	/** A batch of reports begins. */
	void onBegin();

	/** The batch of reports ended. */
	void onEnd();

	/** A report row; snapshot marks one that repeats what is already shown. */
	void onRow(DataRow row, boolean snapshot);

	/** The cash activity of the reports is complete and may be shown. */
	void flush(CashActivityRecords records);

	/** The planned trades of the reports' model are complete and may be shown. */
	void flushPlanner(jalrotor.models.Planner planner);
}
