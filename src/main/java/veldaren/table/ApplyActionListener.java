/*
 * Forwards every action event from the control it is attached to into TextInputDialog.performOk
 * for the dialog given at construction.
 */
package veldaren.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
	final TextInputDialog owner;

	ApplyActionListener(final TextInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TextInputDialog.performOk(owner);
	}
}
