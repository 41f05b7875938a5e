package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jtable.basic.TableView;

import trader.common.data.table.DataTableView;

/**
 * A header click on the differential column, queued on the table's model: the orders' values
 * are refreshed first, and the click is then handled as a sort on the event thread.
 */
class ClickTask implements Runnable {
	private final DifferentialColumn column;
	private final TableView table;
	private final MouseEvent event;

	ClickTask(DifferentialColumn column, TableView table, MouseEvent event) {
		this.column = column;
		this.table = table;
		this.event = event;
	}

	@Override
	public void run() {
		((DataTableView) table).dataTableModel().applyDifferential(
				() -> SwingUtilities.invokeLater(() -> column.handleRefreshedClick(table, event)));
	}
}
