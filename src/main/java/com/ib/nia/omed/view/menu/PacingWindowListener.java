package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.view.PacingPanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Loads the pacing values in force each time the pacing dialog opens.
 */
class PacingWindowListener extends ComponentAdapter {

	final SettingsMenu owner;
	final PacingPanel panel;

	PacingWindowListener(SettingsMenu owner, PacingPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		panel.loadValues();
	}
}
