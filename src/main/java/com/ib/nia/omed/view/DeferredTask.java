package com.ib.nia.omed.view;

import javax.swing.JFormattedTextField;

/**
 * Selects the whole text of the manual IV field once its focus gain has been processed, so typing
 * replaces the old value.
 */
class DeferredTask implements Runnable {

	final DeferredFocusListener listener;

	DeferredTask(DeferredFocusListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		JFormattedTextField field = OffsetTablePanel.ivFieldOf(listener.owner);
		if (field != null) {
			field.selectAll();
		}
	}
}
