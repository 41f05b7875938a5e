package jalrotor.base;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;

import jalrotor.AccountTable;

/** Widens the columns of an account table that fill too little of its area whenever it resizes. */
class ProcessException extends ComponentAdapter {
	final AccountPageBase<?> owner;
	final JTable table;

	ProcessException(AccountPageBase<?> owner, JTable table) {
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (!(table instanceof AccountTable)) {
			return;
		}
		// the visible area is the scroll pane's view port when there is one
		Component area = table.getParent() != null ? table.getParent() : table;
		owner.updateColumnWidths((AccountTable<?, ?>) table, area.getWidth(), table.getName());
	}
}
