/*
 * Handles mouse input on the popup list of an AllocationMenuWindow, reading the window's list,
 * callback and shared all option through its static accessors. Moving the pointer highlights the
 * row under it. Releasing either reports an icon click, or selects the row, reports its method and
 * closes the window. Rows holding the shared all option are never highlighted or chosen.
 */
package advisor.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.ComponentFinder;

class AllocationMenuMouseHandler extends MouseAdapter {
	final AllocationMenuWindow owner;
	AllocationMenuMouseHandler(AllocationMenuWindow owner) {
		this.owner=owner;
	}
	@Override
	public void mouseReleased(final MouseEvent event) {
		final int i=AllocationMenuWindow.listOf(owner).locationToIndex( event.getPoint() );
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		if (isStandard && i<0) {
			return;
		}
		if (i<AllocationMenuWindow.listOf(owner).getModel().getSize()) {
			final MethodOption select=AllocationMenuWindow.listOf(owner).getModel().getElementAt( i );
			// Compared by identity with the one shared all option, so a release on that row leaves
			// the window open and calls no callback.
			if (select!=AllocationMenuWindow.sharedAllOption()) {
				final Component target=ComponentFinder.find( event, AllocationMenuWindow.listOf(owner));
				if (isStandard) {
					// A release on a label that shows an icon is reported as an icon click and
					// returns before dispose, so the selection stays unchanged and the window
					// stays open.
					if (target instanceof JLabel && ((JLabel)target).getIcon()!= null) {
						AllocationMenuWindow.callbackOf(owner).onIconClicked( MethodOption.methodOf( select ));
						return;
					}
					AllocationMenuWindow.listOf(owner).setSelectedIndex(i);
					AllocationMenuWindow.callbackOf(owner).onSelected(MethodOption.methodOf( select ));
				}
				owner.dispose();
			}
		}
	}
	@Override
	public void mouseMoved(final MouseEvent event) {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		final int i=AllocationMenuWindow.listOf(owner).locationToIndex( event.getPoint() );
		if (isStandard && i<0) {
			return;
		}
		if (i<AllocationMenuWindow.listOf(owner).getModel().getSize()
				&& AllocationMenuWindow.listOf(owner).getModel().getElementAt( i )!=AllocationMenuWindow.sharedAllOption()) {
			AllocationMenuWindow.listOf(owner).setSelectedIndex(i);
		}
	}
}
