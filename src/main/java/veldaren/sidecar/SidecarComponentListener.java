/*
 * Watches the owner window's component events: moves and resizes repaint the sidecar, and hiding
 * fades the sidecar content out unless a docking case applies.
 */
package veldaren.sidecar;

import feature.desktop.DesktopFrame;
import feature.desktop.DockableWindow;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import jutils.StringUtils;

class SidecarComponentListener implements ComponentListener {
	final WindowSidecar sidecar;

	SidecarComponentListener(WindowSidecar sidecar) {
		this.sidecar = sidecar;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		sidecar.repaintSidecar();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		sidecar.repaintSidecar();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// nothing.
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		StringUtils[] guards = SidecarDialog.getGuard();
		if (guards != null) {
			// A desktop frame hiding while the dockable owner is undocked, or the owner itself
			// hiding while docked, leaves the sidecar as it is.
			if (WindowSidecar.getOwner(this.sidecar) instanceof DockableWindow && e.getSource() instanceof DesktopFrame
					&& !((DockableWindow) WindowSidecar.getOwner(this.sidecar)).isDocked()) {
				return;
			}
			if (WindowSidecar.getOwner(this.sidecar) instanceof DockableWindow && e.getSource() == WindowSidecar.getOwner(this.sidecar)
					&& ((DockableWindow) WindowSidecar.getOwner(this.sidecar)).isDocked()) {
				return;
			}
			// A sidecar without content has nothing to fade.
			if (this.sidecar.getContent() == null) {
				return;
			}
		}
		this.sidecar.getContent().setVisibleWithFade(false, false);
	}
}
