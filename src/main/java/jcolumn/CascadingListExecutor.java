/*
 * Callback that hands each chosen cascading-list item, together with the popup it was built for,
 * to CascadingPopup.forward.
 */
package jcolumn;

import jalrotor.models.Callback;

import jtscomponent.cascadinglists.CascadingListItem;

class CascadingListExecutor implements Callback<CascadingListItem> {
	final CascadingPopup owner;

	CascadingListExecutor(CascadingPopup owner) {
		this.owner = owner;
	}

	@Override
	public void execute(CascadingListItem o) {
		CascadingPopup.forward(this.owner, o);
	}

}
