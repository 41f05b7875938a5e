package feature.clearing;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Makes the selected row of the clearing table its active row once the selection settles.
 */
class RowSelectionListener implements ListSelectionListener {
	final ClearingSelectionTable table;
	final ClearingModel model;

	RowSelectionListener(ClearingSelectionTable table, ClearingModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int row = table.getSelectedRow();
		if (row >= 0 && row < model.getRowCount()) {
			table.setSelectedRow(row);
		}
	}
}
