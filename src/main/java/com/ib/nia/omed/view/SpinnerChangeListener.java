package com.ib.nia.omed.view;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks the pacing panel as edited when one of its spinners changes, so its values can be saved.
 */
class SpinnerChangeListener implements ChangeListener {
	final PacingPanel panel;

	SpinnerChangeListener(PacingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		panel.setActive(true);
	}
}
