/*
 * Runs on each hierarchy change of the tracked table, and also directly from VisibilityTracker2's
 * constructor with a null event, which it never reads. It finds the nearest JScrollPane ancestor
 * and acts only when that differs from the stored one. It unregisters the shared scroll listener
 * from the old vertical scroll model, registers it on the new one, and stores the new pane, so the
 * listener sits on at most one model.
 */
package jtable.row;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

// moves the scroll listener to the table's current enclosing scroll pane
class ScrollPaneLocator implements HierarchyListener {
	final VisibilityTracker2 owner;

	ScrollPaneLocator(VisibilityTracker2 tracker) {
		this.owner = tracker;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
				(JTable) VisibilityTracker2.sourceOf(owner));
		if (scroll != VisibilityTracker2.scrollPaneOf(owner)) {
			if (VisibilityTracker2.scrollPaneOf(owner) != null) {
				VisibilityTracker2.scrollPaneOf(owner).getVerticalScrollBar().getModel()
						.removeChangeListener(VisibilityTracker2.scrollListenerOf(owner));
			}

			// When the table has left every scroll pane, the stored pane becomes null and no
			// listener is attached.
			if (scroll != null) {
				scroll.getVerticalScrollBar().getModel()
						.addChangeListener(VisibilityTracker2.scrollListenerOf(owner));
			}

			VisibilityTracker2.setScrollPane(owner, scroll);
		}
	}
}
