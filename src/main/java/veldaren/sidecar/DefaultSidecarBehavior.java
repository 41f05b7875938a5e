/*
 * A close behavior bound to a SidecarDialog. A close request first asks the dialog through
 * onClosingWindow, and if it agrees, queues a BaseParser task with this behavior and the source
 * instead of disposing the window directly.
 */
package veldaren.sidecar;

import javax.swing.JComponent;

import jutils.StringUtils;

class DefaultSidecarBehavior extends SidecarBehavior {

	final SidecarDialog window;

	DefaultSidecarBehavior(SidecarDialog window) {
		this.window = window;
	}

	@Override
	protected void onCloseRequested(final JComponent source) {
		StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ == null || window.onClosingWindow()) {
			window.addTask(new BaseParser(this, source));
		}
	}
}
