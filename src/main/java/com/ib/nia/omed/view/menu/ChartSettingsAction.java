/*
 * Shows the settings menu's global chart settings dialog, centered over the menu.
 */
package com.ib.nia.omed.view.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Opens the global chart settings dialog of the settings menu.
 */
class ChartSettingsAction extends AbstractAction {

	final SettingsMenu owner;

	ChartSettingsAction(SettingsMenu owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JDialog dialog = SettingsMenu.globalDialogOf(owner);
		// Packing before centering gives the dialog its real size, so it is centered correctly.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		dialog.toFront();
	}
}
