/*
 * Shows the settings menu's pacing dialog and brings it to the front.
 */
package com.ib.nia.omed.view.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Opens the pacing dialog of the settings menu.
 */
class PacingAction extends AbstractAction {

	final SettingsMenu owner;

	PacingAction(SettingsMenu owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JDialog dialog = SettingsMenu.pacingDialogOf(owner);
		// The dialog is packed every time it opens, so it fits its current contents.
		dialog.pack();
		dialog.setVisible(true);
		dialog.toFront();
	}
}
