/*
 * Toggles a group's expansion on a single left click in the expand column, then rebuilds the
 * flattened rows so the group's children appear or disappear.
 */
package feature.awaypta;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ExpandClickListener extends MouseAdapter {
	final AwayPtaWindow frame;

	ExpandClickListener(AwayPtaWindow awayPtaWindow) {
		this.frame = awayPtaWindow;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
			if (mouseEvent.getClickCount() != 1) {
				return;
			}
			int rowAtPoint = this.frame.table.rowAtPoint(mouseEvent.getPoint());
			// The view column is converted to a model index, so the check still finds the expand
			// column after the user drags columns around.
			if (this.frame.table.convertColumnIndexToModel(this.frame.table.columnAtPoint(mouseEvent.getPoint())) == 0) {
				AbstractAwayPtaRow row = this.frame.model.getRow(rowAtPoint);
				// A click below the last row gives null from getRow, and leaf rows report NA, so
				// only COLLAPSED or EXPANDED rows are toggled.
				if (row == null || (row.getExpandState() != AbstractAwayPtaRow$ExpandState.COLLAPSED && row.getExpandState() != AbstractAwayPtaRow$ExpandState.EXPANDED)) {
					return;
				}
				row.toggle();
				this.frame.rebuildTableRows();
			}
		}
	}
}
