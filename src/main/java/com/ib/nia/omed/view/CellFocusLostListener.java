package com.ib.nia.omed.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

/**
 * Commits the cell editor's text on focus loss.
 */
class CellFocusLostListener extends FocusAdapter {
	
	/**
	 * The owner renderer supplies the input field, row and column read on each focus loss.
	 */
	CellFocusLostListener(SeriesTableRenderer strategyTableRenderer) {
		this.owner = strategyTableRenderer;
	}

	/**
	 * use owner reference to call parent's methods and fields
	 */
	final SeriesTableRenderer owner;

	public void focusLost(FocusEvent event) {
		// Read the text first, because restarting the edit below can load the cell's stored value
		// into the field.
		String txt = SeriesTableRenderer.inputFieldOf(owner).getText();
		try {
			owner.table.editCellAt(SeriesTableRenderer.rowOf(owner), SeriesTableRenderer.columnOf(owner));
			SeriesTableRenderer.inputFieldOf(owner).setText(txt);
			SeriesTableRenderer.inputFieldOf(owner).commitEdit();
			SeriesTableRenderer.afterCommit(owner);
		} catch (ParseException ex) {
			// commitEdit rejected the text, so the value is not written.
			SeriesTableRenderer.afterFailedCommit(owner);
		}
	}

}
