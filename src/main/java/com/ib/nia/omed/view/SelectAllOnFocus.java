package com.ib.nia.omed.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/*
 * Selects the whole text of the price field of the offset table panel
 * when that field gains focus.
 */
class SelectAllOnFocus extends FocusAdapter {

	final OffsetTablePanel owner;

	SelectAllOnFocus(OffsetTablePanel owner) {
		this.owner = owner;
	}


	@Override
	public void focusGained(FocusEvent e) {
		// Runs on every focus gain, so typing replaces the whole price.
		OffsetTablePanel.priceFieldOf(owner).selectAll();
	}
}
