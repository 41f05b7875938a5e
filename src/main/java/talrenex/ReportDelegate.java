/*
 * Adapts ExecReportListener callbacks onto an ExecTableModel2. Messages, rows and the begin/end
 * update bracket go straight to the owner, and isEnabled is always true. flush and flushPlanner
 * publish the given cash activity records or planner, the planner to the owner.
 */
package talrenex;

class ReportDelegate implements ExecReportListener {
	final ExecTableModel2 owner;

	ReportDelegate(ExecTableModel2 owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Object p) {
		owner.handleMessage(p);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onBegin() {
		owner.beginUpdate();
	}

	@Override
	public void onEnd() {
		owner.endUpdate();
	}

	@Override
	public void onRow(DataRow dataRow, boolean model) {
		owner.handleRow(dataRow, model);
	}

	@Override
	public void flush(CashActivityRecords cashActivityRecords) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (faTest || cashActivityRecords != null)
			cashActivityRecords.publishAll(true);
	}

	@Override
	public void flushPlanner(jalrotor.models.Planner planner) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (faTest || planner != null)
			planner.publishTo(true, owner);
	}
}
