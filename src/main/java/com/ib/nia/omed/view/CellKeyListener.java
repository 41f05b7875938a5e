/*
 * Keeps a percent cell of the owner panel's table in step with its price field on each key
 * release: a trailing percent sign is enforced, verified text is parsed and written to the
 * selected cell at once, Enter ends editing, and Escape restores the value held when editing
 * began.
 */
package com.ib.nia.omed.view;

import com.ib.jolt.util.log.LogWriter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

/**
 * Table cell editing as you type listener.
 */
class CellKeyListener extends KeyAdapter {
	
	CellKeyListener(OffsetTablePanel curveTablePanel) {
		this.owner = curveTablePanel;
	}

	/**
	 * use owner reference to call parent's methods and fields
	 */
	final OffsetTablePanel owner;

	public void keyReleased(KeyEvent e) {
		String valueString = OffsetTablePanel.priceFieldOf(owner).getText();
		// Example: typing 12 gives "12", which becomes "12%" with the caret at 2, so the next
		// digit lands before the sign.
		if (valueString != null
				&& valueString.length() > 0
				&& valueString.charAt(valueString.length() - 1) != '%') {
			// append the percent sign and keep the caret before it
			OffsetTablePanel.priceFieldOf(owner).setText(valueString + "%");
			OffsetTablePanel.priceFieldOf(owner).setCaretPosition(valueString.length());
		}

		// Only text the field's verifier accepts reaches the table; a parse failure is just logged
		// and leaves the cell as it was.
		boolean valid = OffsetTablePanel.priceFieldOf(owner).getInputVerifier()
				.verify(OffsetTablePanel.priceFieldOf(owner));
		if (valid) {
			try {
				OffsetTablePanel.tableOf(owner).setValueAt(
						OffsetTablePanel.priceFieldOf(owner).getFormatter()
								.stringToValue(OffsetTablePanel.priceFieldOf(owner).getText()),
						OffsetTablePanel.selectedRowOf(owner), OffsetTablePanel.selectedColumnOf(owner));
			} catch (ParseException e1) {
				LogWriter.Warn(this, e1);
			}
		}

		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			OffsetTablePanel.cellEditorOf(owner).stopCellEditing();
		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			// A null starting value restores as empty text.
			OffsetTablePanel.priceFieldOf(owner).setText(
					(OffsetTablePanel.editingValueOf(owner) == null) ? ""
							: OffsetTablePanel.editingValueOf(owner).toString());
			// write the restored value back to the table
			try {
				OffsetTablePanel.tableOf(owner).setValueAt(
						OffsetTablePanel.priceFieldOf(owner).getFormatter().stringToValue(
								OffsetTablePanel.priceFieldOf(owner).getText()),
						OffsetTablePanel.selectedRowOf(owner), OffsetTablePanel.selectedColumnOf(owner));
			} catch (ParseException exx) {
				LogWriter.Warn(this, exx);
				// If the restored text won't parse, the raw starting value is written instead so
				// the cell still reverts.
				OffsetTablePanel.tableOf(owner).setValueAt(OffsetTablePanel.editingValueOf(owner),
						OffsetTablePanel.selectedRowOf(owner), OffsetTablePanel.selectedColumnOf(owner));
			}
			OffsetTablePanel.cellEditorOf(owner).stopCellEditing();
		}
	}

}
