package com.ib.nia.omed.view.seriesnav;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of a numeric input field: Enter commits the edit, Escape reverts it and any other
 * key updates the field's warning.
 */
class InputFieldKeyListener extends KeyAdapter {

	final DoubleInputField owner;

	InputFieldKeyListener(DoubleInputField owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				owner.onEnter();
				break;
			case KeyEvent.VK_ESCAPE:
				owner.onEscape();
				break;
			default:
				owner.onOtherKey();
				break;
		}
	}
}
