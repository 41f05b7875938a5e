/*
 * Runnable that clears the editor's selector by selecting a new empty ArString, then passes the
 * panel's parent to ComponentUtils.refresh.
 */
package scanner.sidecar.vehicle;

import jutils.ArString;

import trader.common.ComponentUtils;

class ClearFilterTask implements Runnable {
	final LocationSelectionEditor owner;
	
	ClearFilterTask(LocationSelectionEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.selector.select(new ArString());
		ComponentUtils.refresh(owner.panel.getParent());
	}
}
