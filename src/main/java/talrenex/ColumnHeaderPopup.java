package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Popup on the header of an execution table: hides the column that was clicked, or puts back the
 * default columns. It opens on the popup trigger of the header.
 */
class ColumnHeaderPopup extends JPopupMenu {
	private static final long serialVersionUID = 1L;
	private final ExecReportTable table;
	private final DeleteExecMenuItem deleteItem;
	private final ResetMenuItem resetItem;

	ColumnHeaderPopup(ExecReportTable table) {
		this.table = table;
		this.deleteItem = new DeleteExecMenuItem(this, null);
		this.resetItem = new ResetMenuItem(this, null);
		add(deleteItem);
		add(resetItem);
		if (table.getTableHeader() != null) {
			table.getTableHeader().addMouseListener(new TriggerListener(this));
		}
	}

	/** Shows the items for the column under the event, at the event's point. */
	void showFor(MouseEvent event) {
		ColumnInfo column = table.getColumnInfoAt(event);
		deleteItem.setColumn(column);
		resetItem.setColumn(column);
		show(event.getComponent(), event.getX(), event.getY());
	}

	static ExecReportTable getTable(ColumnHeaderPopup popup) {
		return popup.table;
	}

	/** Opens the popup on the header's popup trigger (pressed or released, by platform). */
	private static final class TriggerListener extends MouseAdapter {
		private final ColumnHeaderPopup popup;

		TriggerListener(ColumnHeaderPopup popup) {
			this.popup = popup;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.showFor(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.showFor(e);
			}
		}
	}
}
