package talrenex;

import javax.swing.SwingUtilities;

/** Lays the columns of an execution table out again, on the event thread, once a load has been shown. */
class ColumnRefreshTask implements Runnable {
	final TableRefreshListener owner;
	final ExecColumnModel<?> columnModel;

	ColumnRefreshTask(TableRefreshListener owner, ExecColumnModel<?> columnModel) {
		this.owner = owner;
		this.columnModel = columnModel;
	}

	@Override
	public void run() {
		if (SwingUtilities.isEventDispatchThread())
			columnModel.revalidate();
		else
			SwingUtilities.invokeLater(columnModel::revalidate);
	}
}
