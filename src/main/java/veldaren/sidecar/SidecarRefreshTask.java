package veldaren.sidecar;

import jutils.StringUtils;

/**
 * Clears the sidecar's scheduled flag and runs its close step while the owner window is active.
 */
class SidecarRefreshTask implements Runnable {
	final WindowSidecar sidecar;

	SidecarRefreshTask(WindowSidecar sidecar) {
		this.sidecar = sidecar;
	}

	@Override
	public void run() {
		StringUtils[] guards = SidecarDialog.getGuard();
		// The flag is cleared first, so a new refresh can be scheduled even when the close below
		// is skipped.
		WindowSidecar.setRefreshScheduled(sidecar, false);
		// With a non-null guard, the sidecar closes only while its owner window is active.
		if (guards == null || WindowSidecar.getOwner(this.sidecar).isActive()) {
			this.sidecar.close();
		}
	}
}
