/*
 * Sets one button's enabled state from the dialog's checkbox; with a null tag the button is
 * enabled exactly when the checkbox is not selected.
 */
package feature.massdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ToggleEnableListener implements ActionListener {
	final JButton button;
	final MassDialog dialog;
	final MassDialogButtonPanel buttonPanel;

	ToggleEnableListener(MassDialogButtonPanel buttonPanel, JButton button, MassDialog dialog) {
		this.buttonPanel = buttonPanel;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String imPoetic = MassDialog.getTag();
		JButton targetButton = button;
		// Needs the checkbox created by initCheckBox; if needsCheckBox was false when the layout
		// was built, the field is still null.
		boolean checkBoxSelected = MassDialog.getCheckBox(dialog).isSelected();
		if (imPoetic == null) {
			checkBoxSelected = !checkBoxSelected;
		}
		targetButton.setEnabled(checkBoxSelected);
	}
}
