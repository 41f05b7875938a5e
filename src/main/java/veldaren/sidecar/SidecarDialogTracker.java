/*
 * Listens to dispatched AWT events on behalf of one sidecar dialog and its owner window, docking
 * or restoring the sidecar through the SidecarHolder as focus moves. Every event first passes the
 * modal check, which sets a flag while a modal dialog holds focus and drops all handling until
 * that dialog closes or deactivates. Activation of a related window brings a hidden sidecar back
 * and restores the active tab's cell editor; activation of an unrelated window docks a visible
 * sidecar and clears scanner row selections.
 */
package veldaren.sidecar;

import feature.desktop.DesktopEvent;
import feature.desktop.DockableWindow;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;

import veldaren.ConfigurableTab;
import veldaren.Params;

import jutils.PopupWindow;
import jutils.StringUtils;

import scanner.sidecar.SidecarScannerTab;
import scanner.sidecar.SidecarScannerTabRow;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

public class SidecarDialogTracker extends SidecarEventListener {

	private final Window owner;
	private final SidecarDialog sidecarWindow;
	private final SidecarHolder visibilityHandler;
	private boolean modalOpen = false;

	public SidecarDialogTracker(Window owner, SidecarDialog sidecarWindow, SidecarHolder visibilityHandler) {
		this.owner = owner;
		this.sidecarWindow = sidecarWindow;
		this.visibilityHandler = visibilityHandler;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		trackModalDialog(event);
		// While a modal dialog is open, events never reach the parent's handling.
		if (isModalOpen()) {
			return;
		}
		super.eventDispatched(event);
	}

	/**
	 * After the owner moved while the sidecar was hidden: once pending events are done, the
	 * sidecar shows again if its owner is still active, as when a related window becomes active.
	 */
	public void schedule() {
		javax.swing.SwingUtilities.invokeLater(() -> {
			if (!isModalOpen() && isAlive() && !sidecarWindow.isVisible() && !visibilityHandler.isOpen()
					&& isWindowActive(owner)) {
				visibilityHandler.setDockedWithFocus(false, !hasSidecarEditor());
			}
		});
	}

	private boolean isModalOpen() {
		return modalOpen;
	}

	// a modal dialog taking the focus suspends event handling until it is closed or deactivated
	private void trackModalDialog(AWTEvent event) {
		if (event.getID() == WindowEvent.WINDOW_LOST_FOCUS) {
			Window oppositeWindow = ((WindowEvent) event).getOppositeWindow();
			if (oppositeWindow instanceof Dialog) {
				if (((Dialog) oppositeWindow).isModal()) {
					modalOpen = true;
				}
			}
		} else if (event.getID() == WindowEvent.WINDOW_CLOSED || event.getID() == WindowEvent.WINDOW_CLOSING || event.getID() == WindowEvent.WINDOW_DEACTIVATED) {
			Object source = ((WindowEvent) event).getSource();
			if (source instanceof Dialog) {
				if (((Dialog) source).isModal()) {
					modalOpen = false;
				}
			}
		}
	}

	@Override
	protected void handleWindowEvent(WindowEvent event) {
		if (event == null) {
			return;
		}
		if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
			handleWindowVisibility(event);
		} else if (event instanceof DesktopEvent) {
			// Desktop events wrap a window event; only wrapped activations are unpacked and
			// handled.
			if (((DesktopEvent) event).getEventId() == WindowEvent.WINDOW_ACTIVATED) {
				handleWindowVisibility(((DesktopEvent) event).getWindowEvent());
			}
		}
	}

	private void handleWindowVisibility(WindowEvent event) {
		Window window = event.getWindow();
		// Windows the sidecar excludes are ignored whatever their relation.
		if (sidecarWindow.isExcludedWindow(window)) {
			return;
		}
		// Related activation: the sidecar's own activation always counts, any other related window
		// only while it is active.
		if (isRelatedWindow(window) && (sidecarWindow == window || isWindowActive(window))) {
			if (sidecarWindow.isVisible()) {
				return;
			}
			if (!visibilityHandler.isOpen()) {
				// Focus is taken only when activation came from another window (a non-null
				// opposite), and the second flag is false whenever the owner's active tab is a
				// ConfigurableTab.
				visibilityHandler.setDockedWithFocus(event.getOppositeWindow() != null, (!hasSidecarEditor()));
				restoreCellEditor();
			}
			return;
		}
		if (!sidecarWindow.isVisible()) {
			return;
		}
		// Windows the sidecar accepts leave it as it is.
		if (sidecarWindow.acceptsWindow(window)) {
			return;
		}
		if (isWindowActive(window)) {
			visibilityHandler.setDocked(true);
			clearRowSelections();
		}
	}

	private boolean hasSidecarEditor() {
		if(owner instanceof ActivatableContainer){
			Tab tab = ((ActivatableContainer)owner).getActiveTab();
			return tab instanceof ConfigurableTab;
		}
		return false;
	}

	private void restoreCellEditor() {
		if(!(owner instanceof ActivatableContainer)){
			return;
		}
		Tab tab = ((ActivatableContainer)owner).getActiveTab();
		if ((tab instanceof ConfigurableTab)) {
			Params params = new Params();
			params.put("RestoreCellEditor_Sidecar",sidecarWindow);
			((ConfigurableTab) tab).applyParams(params);
		}
	}

	private void clearRowSelections() {
		if(!(owner instanceof ActivatableContainer)){
			return;
		}
		Tab activeTab = ((ActivatableContainer)owner).getActiveTab();
		if ((activeTab instanceof SidecarScannerTab)) {
			SidecarScannerTab tab = (SidecarScannerTab) activeTab;
			// A scanner tab with no rows has nothing to clear.
			if (StringUtils.isEmpty((Object) tab.getRows())) {
				return;
			}
			for (SidecarScannerTabRow row : tab.getRows()) {
				row.getTable().clearSelection();
			}
		}
	}

	private boolean isRelatedWindow(Window window) {
		// Related means the owner, the sidecar, another sidecar of the same owner, a descendant of
		// either, an accepted window or any popup; otherwise the check repeats for a parent
		// Window, or, with no such parent, for the desktop window of an undocked DockableWindow.
		return (window == owner || window == sidecarWindow
				|| (window instanceof SidecarDialog && ((SidecarDialog) window).getOwnerWindow() == owner)
				|| owner.isAncestorOf(window) || sidecarWindow.isAncestorOf(window)
				|| sidecarWindow.acceptsWindow(window) || window instanceof PopupWindow
				|| (window.getParent() != null && window.getParent() instanceof Window
						? isRelatedWindow((Window) window.getParent())
						: (window instanceof DockableWindow && ((DockableWindow) window).isUndocked() && isRelatedWindow(((DockableWindow) window).getDesktop().getWindow()))));
	}

	@Override
	protected boolean isAlive() {
		// A disposed sidecar ends tracking even if the parent listener is still alive.
		return super.isAlive() && !sidecarWindow.isWindowDisposed();
	}
}
