package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.model.control.ModelChangeEvent;
import com.ib.nia.omed.model.control.ModelChangeListener;

import javax.swing.Action;

/**
 * Enables the pacing dialog's Apply while its values differ from the saved ones.
 */
class PacingListener implements ModelChangeListener {

	final SettingsMenu owner;
	final Action applyAction;

	PacingListener(SettingsMenu owner, Action applyAction) {
		this.owner = owner;
		this.applyAction = applyAction;
	}

	@Override
	public void modelChanged(ModelChangeEvent event, boolean value) {
		applyAction.setEnabled(value);
	}
}
