/*
 * Runnable that refreshes the sidecar dialog's components and then recomputes its position, in
 * that order.
 */
package veldaren.sidecar;

import trader.common.ComponentUtils;

class SidecarCleanupTask implements Runnable {
	final WindowSidecar sidecar;
	final SidecarDialog dialog;

	SidecarCleanupTask(WindowSidecar sidecar, SidecarDialog dialog) {
		this.sidecar = sidecar;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ComponentUtils.refresh(dialog);
		dialog.updatePosition();
	}
}
