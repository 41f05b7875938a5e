/*
 * Owns at most one sidecar window built by the subclass's createWindow: open disposes any current
 * window, builds and wires a new one, then shows it, and closing destroys the keep-alive helper
 * before disposing. The shared listener is attached on creation and detached on disposal, and
 * window is null whenever nothing is open.
 */
package veldaren.sidecar;

import java.awt.event.WindowListener;

import jutils.StringUtils;

public abstract class SidecarBuilder {

	private SidecarDialog window;
	private final WindowListener listener = new SidecarWindowListener(this);
	private SidecarWindowListener2 animator;

	public SidecarDialog getWindow() {
		return window;
	}

	protected void onHide() {
		window.hideForDispose();
	}

	/**
	 * Does nothing without a window or when it is already visible; positions it before showing,
	 * and shows it without fade when transparent is true.
	 */
	private void showWindow(boolean transparent) {
		if (window == null) {
			return;
		}
		if (window.isVisible()) {
			return;
		}
		refreshWindow();
		if (transparent) {
			window.setVisible(true);
		} else {
			window.setVisibleWithFade(true, false);
		}
		window.toFront();
	}

	private void refreshWindow() {
		if (window == null) {
			return;
		}
		window.updatePosition();
	}

	public abstract SidecarDialog createWindow();

	private SidecarDialog initWindow() {
		SidecarDialog createdWindow = createWindow();
		createdWindow.addWindowListener(listener);
		// An earlier helper is destroyed even when the new window is not keep-alive, so no helper
		// outlives its window.
		if (animator != null) {
			animator.destroy();
			animator = null;
		}
		if (createdWindow.isKeepAlive()) {
			animator = new SidecarWindowListener2(this);
		}
		StringUtils.invokeLater(new SidecarWindowInitTask(this, createdWindow));
		return createdWindow;
	}

	public void open() {
		disposeWindow();
		window = initWindow();
		showWindow(true);
	}

	/** Opens the sidecar, as open does. */
	public void show() {
		open();
	}

	/** The sidecar's window; null while it is not open. */
	public SidecarDialog getDialog() {
		return getWindow();
	}

	private void closeWindow() {
		if (animator != null) {
			animator.destroy();
			animator = null;
		}
		disposeWindow();
	}

	private void disposeWindow() {
		if (window == null) {
			return;
		}
		if (window.isVisible()) {
			window.setVisible(false);
		}
		window.removeWindowListener(listener);
		window.dispose();
		window = null;
	}

	static void closeFromListener(SidecarBuilder builder) {
		builder.closeWindow();
	}
}
