package jcolumn;

import jalrotor.models.Callback;

import jtscomponent.cascadinglists.SelectionEvent;

/**
 * Passes the events of a popup's child lists on to the popup's own listeners, so a pick in any
 * level of the cascade reaches whoever listens to the top popup.
 */
class StructureEventHandler implements Callback<SelectionEvent> {
	final CascadingPopup owner;

	StructureEventHandler(CascadingPopup owner) {
		this.owner = owner;
	}

	@Override
	public void execute(SelectionEvent event) {
		CascadingPopup.fireEvent(this.owner, event);
	}
}
