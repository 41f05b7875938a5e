/*
 * Refreshes the owner's rows, first stopping any active cell edit in the table view so the edited
 * value is committed before the rows are rebuilt.
 */
package talrenex;

class ReportRefreshTask implements Runnable {
	final ExecTableModel2 owner;

	ReportRefreshTask(ExecTableModel2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (!faTest && ExecTableModel2.getView(owner) != null) {
			if (ExecTableModel2.getView(owner).getCellEditor() != null) {
				ExecTableModel2.getView(owner).getCellEditor().stopCellEditing();
			}
		}
		
		ExecTableModel2.refreshRows(owner);
	}
}
