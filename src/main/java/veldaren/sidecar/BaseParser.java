package veldaren.sidecar;

import javax.swing.JComponent;

/**
 * Queued task that closes a sidecar window after its close control (the source) was used and
 * the window agreed to close.
 */
class BaseParser implements Runnable {

	private final DefaultSidecarBehavior behavior;
	private final JComponent source;

	BaseParser(DefaultSidecarBehavior behavior, JComponent source) {
		this.behavior = behavior;
		this.source = source;
	}

	@Override
	public void run() {
		SidecarDialog window = behavior.window;
		if (window == null || !window.isDisplayable()) {
			return;
		}
		// the control that asked for the close is disabled so a second click does nothing
		if (source != null) {
			source.setEnabled(false);
		}
		window.dispose();
	}
}
