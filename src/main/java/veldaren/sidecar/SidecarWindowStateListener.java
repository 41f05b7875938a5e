/*
 * Reacts to owner window state changes by closing the sidecar, but fades its content out instead
 * when the owner is iconified.
 */
package veldaren.sidecar;

import feature.desktop.DesktopEvent;
import feature.desktop.DockableWindow;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import jutils.StringUtils;

class SidecarWindowStateListener implements WindowStateListener {
	final WindowSidecar sidecar;

	SidecarWindowStateListener(WindowSidecar sidecar) {
		this.sidecar = sidecar;
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		StringUtils[] guards = SidecarDialog.getGuard();
		// Desktop events and a sidecar without content are ignored.
		if (e instanceof DesktopEvent) {
			return;
		}
		if (this.sidecar.getContent() == null) {
			return;
		}
		if (guards != null && (e.getNewState() & Frame.ICONIFIED) != 0) {
			this.sidecar.getContent().setVisibleWithFade(false, false);
			return;
		}
		if (guards != null && WindowSidecar.getOwner(this.sidecar) instanceof DockableWindow) {
			DockableWindow dockableWindow = (DockableWindow) WindowSidecar.getOwner(this.sidecar);
			// A docked owner whose dock host is collapsed leaves the sidecar open.
			if (dockableWindow.isDocked() && !dockableWindow.getDockHost().isExpanded()) {
				return;
			}
		}
		this.sidecar.close();
	}
}
