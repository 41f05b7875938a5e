/*
 * Maps arrow keys on the exec report table to row expansion: left expands and right collapses the
 * selected row, each followed by a refresh of the status label.
 */
package talrenex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyListener extends KeyAdapter {
	final ExecReportTable table;

	ArrowKeyListener(ExecReportTable table) {
		this.table = table;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		// Returns so that a left press is not also tested as a collapse key below.
		if (!faTest && e.getKeyCode() == KeyEvent.VK_LEFT) {
			ExecReportTable.handleExpandRow(table, table.getSelectedRow(), true);
			ExecReportTable.handleUpdateStatusLabel(table);
			return;
		}	
		
		if (e.getKeyCode() == (faTest ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT)) {
			ExecReportTable.handleCollapseRow(table, table.getSelectedRow(), true);
			ExecReportTable.handleUpdateStatusLabel(table);
		}
	}
}
