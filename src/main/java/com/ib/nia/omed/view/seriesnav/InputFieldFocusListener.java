package com.ib.nia.omed.view.seriesnav;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener of a numeric input field: passes focus gained and lost on to the field.
 */
class InputFieldFocusListener implements FocusListener {

	final DoubleInputField owner;

	InputFieldFocusListener(DoubleInputField owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.onFocusGained();
	}

	@Override
	public void focusLost(FocusEvent e) {
		// A temporary loss (another window, a popup) keeps the edit.
		if (!e.isTemporary()) {
			owner.onFocusLost();
		}
	}
}
