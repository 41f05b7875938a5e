package com.ib.nia.omed.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Handles the focus gain of the manual IV field later on the event dispatch thread.
 */
class DeferredFocusListener extends FocusAdapter {

	final OffsetTablePanel owner;

	DeferredFocusListener(OffsetTablePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		// DeferredTask runs after this focus event has been fully processed on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new DeferredTask(this));
	}
}
