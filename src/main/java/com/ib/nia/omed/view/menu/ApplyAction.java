package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.view.PacingPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the pacing values of the pacing dialog and keeps it open.
 */
class ApplyAction extends AbstractAction {

	final SettingsMenu owner;
	final PacingPanel panel;

	ApplyAction(SettingsMenu owner, String label, PacingPanel panel) {
		super(label);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.saveValues();
		setEnabled(false);
	}
}
