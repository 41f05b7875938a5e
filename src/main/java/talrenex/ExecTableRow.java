package talrenex;

/** A row of an execution table fed with execution records: the records of one order. */
class ExecTableRow extends PortfolioRow {
	ExecTableRow(ExecTableModel model, ExecutionRecord record) {
		super(model, record, null, false);
	}
}
