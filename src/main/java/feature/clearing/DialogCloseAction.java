package feature.clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close key of the clearing dialog: closes it without choosing a row.
 */
class DialogCloseAction implements ActionListener {
	final ClearingDialog dialog;

	DialogCloseAction(ClearingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}
}
