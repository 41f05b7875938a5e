package trader.option.combo;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

/**
 * Shows the placeholder unless the manager is empty; the table header is enabled only while it is empty.
 */
class HeaderVisibilityListener implements TableModelListener {
	final TableOverlayPane holder;

	HeaderVisibilityListener(TableOverlayPane pane) {
		this.holder = pane;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// This is recomputed on every model event, whatever rows the event covers. The placeholder
		// shows and the header is disabled exactly when the manager holds entries.
		boolean visible = !OptionComboPanel.managerOf(this.holder.table).isEmpty();
		this.holder.placeholder.setVisible(visible);
		JTableHeader header = OptionComboPanel.legTableOf(holder.table).getTableHeader();
		header.setEnabled(!visible);
	}
}
