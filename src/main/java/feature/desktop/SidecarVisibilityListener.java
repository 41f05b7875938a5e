/*
 * Keeps a HorizontalPanel built from the given components installed as the overlay of the
 * PanelDecorator for a tab's content panel, while the tab's content pane is showing. Hierarchy
 * events pick the current painter and clear the overlay on the painter they replace. The overlay
 * itself is set later on the event queue by VisibilityUpdateTask, which reads the painter when it
 * runs. destroy clears the overlay and unregisters the listener.
 */
package feature.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import veldaren.plaf.PanelDecorator;

import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Disposable;

public class SidecarVisibilityListener implements HierarchyListener, Disposable {
	
	private final Container container;
	private final ActivatableContainer tab;
	private final JPanel backgroundPanel;
	private final Runnable updateTask = new VisibilityUpdateTask(this);
	
	private PanelDecorator painter;
	
	public SidecarVisibilityListener(ActivatableContainer tabContainer, Component... components) {
		this.container = tabContainer.getContentPane();
		this.tab = tabContainer;
		this.backgroundPanel = new HorizontalPanel(components);
		// The listener stays registered until destroy is called.
		container.addHierarchyListener(this);
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// nothing to do until the tab is initialized
		if(!tab.isInitialized()) return;
		
		// The painter is looked up again on every event, because the content panel can change.
		PanelDecorator newPainter = PanelDecorator.forComponent(tab.getWindowContext().getContentPanel());
		// When hidden, the overlay is cleared on the current painter and the stored painter is
		// dropped, so a queued update does nothing.
		if(!container.isShowing()) {
			newPainter.setOverlay(null);
			painter = null;
			return;
		}
		
		
		// An unchanged painter needs no new overlay, so no second update task is queued.
		if(newPainter == painter) return;
		if(painter!=null) painter.setOverlay(null);
		painter = newPainter;
		// Matches the overlay panel's background to the painter's before the overlay is installed.
		backgroundPanel.setBackground(newPainter.getBackground());
		
		SwingUtilities.invokeLater(updateTask);
	}

	@Override
	public void destroy() {
		if(painter != null) {
			painter.setOverlay(null);
			painter = null;
		}
		container.removeHierarchyListener(this);
	}

	/**
	 * Static accessors through which VisibilityUpdateTask reads this listener's painter and panel.
	 */
	static PanelDecorator getPainter(SidecarVisibilityListener listener) {
		return listener.painter;
	}

	static JPanel getBackgroundPanel(SidecarVisibilityListener listener) {
		return listener.backgroundPanel;
	}
}
