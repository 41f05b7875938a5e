/*
 * Listens to hierarchy changes of the tracked table and keeps two pieces of the tracker's
 * package-private state in step: the rootAttached flag, and the JScrollPane whose vertical scroll
 * bar model carries the tracker's scroll listener. A change in attachment triggers an unforced
 * refresh, because updateTable reports UNTRACKED rows while the table is detached from a root
 * pane.
 */
package jtable.active;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

class ScrollPaneListener implements HierarchyListener
{
	final VisibilityTracker tracker;
	
	ScrollPaneListener(VisibilityTracker summaryModelVisibilityTracker)
	{
		this.tracker = summaryModelVisibilityTracker;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e)
	{
		JRootPane rootPane = (JRootPane) SwingUtilities.getAncestorOfClass(JRootPane.class, tableOf(tracker));
		boolean isNowAttached = rootPane != null;
		// Comparing against the stored flag skips refreshes for hierarchy events that do not
		// change attachment.
		if (isNowAttached != isRootAttached(tracker)) {
			/**
			 * table or root pane appears or hides
			 */
			setRootAttached(tracker,isNowAttached);
			tracker.refresh(false);
		}
		/**
		 * move the scroll listener to the current enclosing scroll pane
		 */
		JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, tableOf(tracker));
		// The listener is removed from the old model before the new pane is stored, so scroll
		// events from a former pane no longer reach the tracker; a null pane leaves no listener
		// attached.
		if (pane != getScrollPane(tracker)) {
			if (getScrollPane(tracker) != null) {
				getScrollPane(tracker).getVerticalScrollBar().getModel().removeChangeListener(getScrollListener(tracker));
			}
			setScrollPane(tracker,pane);
			if (getScrollPane(tracker) != null) {
				getScrollPane(tracker).getVerticalScrollBar().getModel().addChangeListener(getScrollListener(tracker));
			}
		}
	}

	private JTable tableOf(VisibilityTracker tracker) {
		return (JTable) tracker.trackable;
	}

	private boolean isRootAttached(VisibilityTracker tracker) {
		return tracker.rootAttached;
	}

	private void setRootAttached(VisibilityTracker tracker, boolean isNowAttached) {
		tracker.rootAttached = isNowAttached;
	}

	private JScrollPane getScrollPane(VisibilityTracker tracker) {
		return tracker.scrollPane;
	}

	private ChangeListener getScrollListener(VisibilityTracker tracker) {
		return tracker.scrollListener;
	}

	private void setScrollPane(VisibilityTracker tracker, JScrollPane pane) {
		tracker.scrollPane = pane;
	}

}
