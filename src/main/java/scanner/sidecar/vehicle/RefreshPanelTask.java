/*
 * Runnable that passes the contents captured at construction to
 * SidecarFilterPanel.updateSelectionFor for the editor's panel, using that reference as it is when
 * run.
 */
package scanner.sidecar.vehicle;

import jutils.ArString;

class RefreshPanelTask implements Runnable {
	final ArString contents;
	final LocationSelectionEditor owner;
	
	RefreshPanelTask(LocationSelectionEditor owner, ArString contents) {
		this.owner = owner;
		this.contents = contents;
	}

	@Override
	public void run() {
		SidecarFilterPanel.updateSelectionFor(owner.panel, contents);
	}
}
