/*
 * Mirrors the tab controller's container listeners onto the view container of each ColumnSelection
 * child as it is added or removed; other children are ignored.
 */
package feature.tabs;

import feature.desktop.ColumnSelection;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class TabContainerListener implements ContainerListener {
	
	final TabController tabbedPane;

	TabContainerListener(TabController tabbedPane) {
		this.tabbedPane = tabbedPane;
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		if (!(e.getChild() instanceof ColumnSelection)) return;
		for (ContainerListener listener : TabController.getContainerListeners(this.tabbedPane)) {
			((ColumnSelection)e.getChild()).getView().getContainer().removeContainerListener(listener);
		}
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		if (!(e.getChild() instanceof ColumnSelection)) return;
		// Each listener is removed before being added, so a repeated add event leaves it
		// registered once instead of twice.
		for (ContainerListener listener : TabController.getContainerListeners(this.tabbedPane)) {
			((ColumnSelection)e.getChild()).getView().getContainer().removeContainerListener(listener);
			((ColumnSelection)e.getChild()).getView().getContainer().addContainerListener(listener);
		}
	}
}
