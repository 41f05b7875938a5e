/*
 * Forwards every action event from the control it is attached to into
 * TextInputDialog.performCancel for the dialog given at construction.
 */
package veldaren.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	final TextInputDialog owner;

	ResetActionListener(final TextInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TextInputDialog.performCancel(owner);
	}
}
