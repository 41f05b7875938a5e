/*
 * Turns mouse releases on the clearing table into model actions, and clears hover state when the
 * pointer leaves an action cell. A release acts only on the row that is already selected; when the
 * action returned is SEARCH, the host table's search field gets focus.
 */
package feature.clearing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jutils.StringUtils;

class ClearingTableClickListener extends MouseAdapter {

	final ClearingSelectionTable table;
	final ClearingModel model;

	ClearingTableClickListener(ClearingSelectionTable table,
			ClearingModel model) {
		this.table = table;
		this.model = model;
	}

	// Runs on release only: a press dragged onto another row still acts on it, and the click
	// Swing reports after the release does not act a second time.
	@Override
	public void mouseReleased(MouseEvent e) {
		StringUtils[] flags = ClearingStatus.getFlags();
		// rowAtPoint gives -1 outside the rows; with flags null, that ends the handling.
		int row = table.rowAtPoint(e.getPoint());

		int column = table.columnAtPoint(e.getPoint());

		if (flags == null) {
			if (row < 0)
				return;
		}
		if (row == table.getSelectedRow()) {
			ClearingSelectionTableModel$Action action = null;
			// Without hover, the index column acts only on action cells and otherwise just selects
			// the row, other cells act directly, and ClearingCellRenderer2 cells do nothing. With
			// hover or non-null flags, only action cells act, and the index flag is passed as true
			// only for column 0.
			if (flags == null && !model.isHoverEnabled()) {
				if (table.getCellRenderer(row, column) == ClearingSelectionTable
						.getIndexRenderer()) {
					if (model.isActionCell(row, model.hasIndexColumn()))
						action = model.performAction(row, column, table, e);
					else
						table.setSelectedRow(row);
				} else if (!(table.getCellRenderer(row, column) instanceof ClearingCellRenderer2))
					action = model.performAction(row, column, table, e);
			} else if (model.isActionCell(row, model.hasIndexColumn()
					&& (flags != null || column == 0)))
				action = model.performAction(row, column, table, e);
			if (action == ClearingSelectionTableModel$Action.SEARCH)
				ClearingSelectionTable.hostOf(table).focusSearch();
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		StringUtils[] flags = ClearingStatus.getFlags();
		int column = table.columnAtPoint(e.getPoint());
		if (flags == null) {
			if (!model.isHoverEnabled())
				return;
		}
		// Same action-cell test as on release; firing the row update repaints the cell without its
		// hover look.
		if (model.isActionCell(row, model.hasIndexColumn()
				&& (flags != null || column == 0))) {
			model.getHoverState().clear();
			model.fireTableRowsUpdated(row, row);
		}
	}
}
