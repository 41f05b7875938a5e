package com.ib.nia.omed.view;

import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.control.DatasetListener;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the changes of the offset table's dataset: the rows are read again, and the edit panel is
 * shown only while the dataset is editable. A change of the time alone only repaints.
 */
class TableDatasetListener implements DatasetListener<CurveDataset> {

	final OffsetTablePanel owner;

	TableDatasetListener(OffsetTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void datasetChanged(CurveDataset dataset, boolean timeChange) {
		dataset.post(() -> {
			if (!timeChange) {
				TableModel model = OffsetTablePanel.tableOf(owner).getModel();
				// Rows are not re-read while a cell is edited, so the entry is not lost.
				if (model instanceof AbstractTableModel && !OffsetTablePanel.tableOf(owner).isEditing()) {
					((AbstractTableModel) model).fireTableDataChanged();
				}
				OffsetTablePanel.editPanelOf(owner).setVisible(dataset.isEditable());
			}
			OffsetTablePanel.tableOf(owner).repaint();
		});
	}
}
