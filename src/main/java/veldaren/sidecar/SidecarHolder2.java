package veldaren.sidecar;

import javax.swing.SwingUtilities;

/**
 * Delayed action of a sidecar event listener: handles the latest pending window event on the
 * event thread.
 */
class SidecarHolder2 implements Runnable {
	final SidecarEventListener listener;

	SidecarHolder2(SidecarEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new SidecarRefreshTask2(this));
	}
}
