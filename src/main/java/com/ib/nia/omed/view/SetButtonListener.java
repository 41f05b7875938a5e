package com.ib.nia.omed.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * The Set button of the offset table: takes the entered offset and applies it to the table.
 */
class SetButtonListener implements ActionListener {

	final OffsetTablePanel owner;

	SetButtonListener(OffsetTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFormattedTextField field = OffsetTablePanel.ivFieldOf(owner);
		if (field != null) {
			try {
				field.commitEdit();
			} catch (ParseException ex) {
				// Text that does not parse leaves the last committed value, which is applied.
			}
		}
		OffsetTablePanel.applyOffsetFor(owner);
	}
}
