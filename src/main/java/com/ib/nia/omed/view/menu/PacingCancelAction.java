package com.ib.nia.omed.view.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the pacing dialog without saving; its values are loaded again when it opens.
 */
class PacingCancelAction extends AbstractAction {

	final SettingsMenu owner;

	PacingCancelAction(SettingsMenu owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SettingsMenu.pacingDialogOf(owner).setVisible(false);
	}
}
