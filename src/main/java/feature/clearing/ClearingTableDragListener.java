/*
 * Keeps the clearing table's selection under the pointer. A move selects the row and reports the
 * row and column to the model for hover tracking; a drag also sets the selection model's interval.
 */
package feature.clearing;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import jutils.StringUtils;

class ClearingTableDragListener extends MouseMotionAdapter {

	final ClearingSelectionTable table;
	final ClearingModel model;
	
	ClearingTableDragListener(ClearingSelectionTable table,
			ClearingModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		selectRowAt(e.getPoint(), false);
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		model.trackMouse(row, column, table, e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		selectRowAt(e.getPoint(), true);
	}

	private void selectRowAt(Point point, boolean change) {
		StringUtils[] flags = ClearingStatus.getFlags();
		int row = table.rowAtPoint(point);
		// With flags null, rows outside 0 to rowCount-1 are ignored, a move only calls
		// setSelectedRow, and a drag also sets the interval. With flags non-null, row 0 is skipped
		// and any other value, including -1, goes straight to the interval.
		if (flags == null) {
			if (row < 0)
				return;
			if (row >= table.getRowCount())
				return;
			table.setSelectedRow(row);
			if (!change)
				return;
		} else if (row == 0) {
			return;
		}
		table.getSelectionModel().setSelectionInterval(row, row);
	}
}
