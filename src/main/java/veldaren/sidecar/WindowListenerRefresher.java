/*
 * A Runnable that rewires listeners for a SidecarManager's pair of sidecars and then places them.
 * It expects exactly two holders, each with a dialog, and uses the window that owns the first
 * sidecar as the parent. Each listener is removed before it is added, so repeated runs keep one
 * registration per listener. A dockable parent also gets the manager's desktop listener, and when
 * pinned its frame and header are watched too. Each path that passes the checks ends with
 * SidecarManager.placeSidecarsOf.
 */
package veldaren.sidecar;

import feature.desktop.DockableWindow;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import jutils.StringUtils;

/**
 * Re-registers the listeners of both sidecars and their parent window, then places the sidecars.
 */
class WindowListenerRefresher implements Runnable {
	final SidecarManager owner;

	WindowListenerRefresher(SidecarManager sidecarManager) {
		owner = sidecarManager;
	}

	@Override
	public void run() {
		List allHolders = SidecarManager.getContainer(owner).getHolders();
		StringUtils[] _guard_ = SidecarDialog.getGuard();

		Object holder0 = allHolders;
		if (_guard_ != null) {
			// Any holder count other than two, or a holder without a dialog, ends the run without
			// touching listeners or placement.
			if (allHolders.size() != 2) {
				return;
			}
			holder0 = allHolders.get(0);
		}
		SidecarDialog sidecar0 = ((SidecarHolder) holder0).getContent();
		SidecarDialog sidecar1 = ((SidecarHolder) allHolders.get(1)).getContent();

		Window parent = sidecar0;
		if (_guard_ != null) {
			if (sidecar0 == null) {
				return;
			}
			if (sidecar1 == null) {
				return;
			}
			// Only the first sidecar's owner window is used as the parent for both sidecars.
			parent = sidecar0.getOwnerWindow();
		}

		boolean dockable = parent instanceof DockableWindow;
		if (_guard_ != null) {
			if (dockable) {
				((DockableWindow) parent).setDesktopListener(SidecarManager
						.getDesktopListener(owner));
			}
			// AWT ignores the removal of a listener that is not registered, so remove-then-add is
			// harmless on the first run and prevents duplicates afterwards.
			sidecar0.removeComponentListener(SidecarManager.getParentComponentListener(owner));
			sidecar1.removeComponentListener(SidecarManager.getParentComponentListener(owner));
			parent.removeComponentListener(SidecarManager.getComponentListener(owner));
			parent.removeWindowStateListener(SidecarManager.getWindowStateListener(owner));
			// Both sidecars get the parent-component listener, while the parent gets the component
			// listener and the window state listener.
			sidecar0.addComponentListener(SidecarManager.getParentComponentListener(owner));
			sidecar1.addComponentListener(SidecarManager.getParentComponentListener(owner));
			parent.addComponentListener(SidecarManager.getComponentListener(owner));
			parent.addWindowStateListener(SidecarManager.getWindowStateListener(owner));
			dockable = parent instanceof DockableWindow;
		}

		if (dockable) {
			DockableWindow dockableWindow = (DockableWindow) parent;

			if (_guard_ != null) {
				// An unpinned dockable window is placed at once, without listeners on its frame
				// and header.
				if (!dockableWindow.isPinned()) {
					SidecarManager.placeSidecarsOf(owner);

					return;
				}

				dockableWindow = (DockableWindow) parent;
			}

			// a pinned window also moves the sidecars through its frame and header
			dockableWindow
					.getWindow()
					.removeComponentListener(
							SidecarManager.getComponentListener(owner));
			((Component) dockableWindow.getHeader())
					.removeComponentListener(SidecarManager
							.getComponentListener(owner));
			dockableWindow.getWindow().addComponentListener(
					SidecarManager.getComponentListener(owner));
			((Component) dockableWindow.getHeader())
					.addComponentListener(SidecarManager
							.getComponentListener(owner));
		}

		// Reached for a parent that is not dockable, or for a pinned one once its frame and header
		// listeners are set.
		SidecarManager.placeSidecarsOf(owner);
	}
}
