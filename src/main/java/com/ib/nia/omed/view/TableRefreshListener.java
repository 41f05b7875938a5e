package com.ib.nia.omed.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

import com.ib.nia.omed.model.OffsetTableModel;

/**
 * Refreshes the table model.
 */
class TableRefreshListener implements ActionListener {
	
	TableRefreshListener(OffsetTablePanel tablePanel) {
		this.owner = tablePanel;
	}

	/**
	 * use owner reference to call parent's methods and fields
	 */
	final OffsetTablePanel owner;

	public void actionPerformed(ActionEvent e) {
		TableModel model = OffsetTablePanel.tableOf(owner).getModel();
		// Only an OffsetTableModel is refreshed. Other model types are left as they are.
		if (model instanceof OffsetTableModel) {
			((OffsetTableModel) model).refresh();
		}
	}
}
