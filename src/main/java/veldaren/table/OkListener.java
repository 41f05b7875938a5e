package veldaren.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of a text input dialog: takes the entered text and closes the dialog.
 */
class OkListener implements ActionListener {
	private final TextInputDialog owner;

	OkListener(final TextInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TextInputDialog.performOk(owner);
	}
}
