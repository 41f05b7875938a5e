package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.view.PacingPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the pacing values of the pacing dialog and closes it.
 */
class OkAction extends AbstractAction {

	final SettingsMenu owner;
	final PacingPanel panel;

	OkAction(SettingsMenu owner, String label, PacingPanel panel) {
		super(label);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.saveValues();
		SettingsMenu.pacingDialogOf(owner).setVisible(false);
	}
}
