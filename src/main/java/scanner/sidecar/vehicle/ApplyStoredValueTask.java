/*
 * Runnable that selects the editor's saved selection in its selector again, then passes the
 * panel's parent to ComponentUtils.refresh.
 */
package scanner.sidecar.vehicle;

import trader.common.ComponentUtils;

class ApplyStoredValueTask implements Runnable {
	final LocationSelectionEditor owner;
	
	ApplyStoredValueTask(LocationSelectionEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.selector.select(owner.savedSelection);
		ComponentUtils.refresh(owner.panel.getParent());
	}
}
