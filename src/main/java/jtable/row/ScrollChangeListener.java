/*
 * On every change to the vertical scroll model, records the scroll time on the tracked table and
 * pushes the tracker's update task back to run 3300 ms later. Only one update stays pending, so it
 * runs once scrolling has paused that long. Changes are ignored while the table model reports
 * tracking as DISABLED.
 */
package jtable.row;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jtable.active.IVisibilityTrackingTableModel;
import jtable.active.IVisibilityTrackingTableModel.VisibilityTrackingMode;
import jtable.active.VisibilityTracked;

import twslaunch.jutils.thread.DelayedTask;

class ScrollChangeListener implements ChangeListener {
	final VisibilityTracker2 owner;
	private DelayedTask pendingTimer;

	ScrollChangeListener(VisibilityTracker2 tracker) {
		this.owner = tracker;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (VisibilityTracker2.sourceOf(owner) != null && ((VisibilityTracked) ((JTable) VisibilityTracker2.sourceOf(owner)).getModel())
				.getVisibilityTrackingMode() == IVisibilityTrackingTableModel.VisibilityTrackingMode.DISABLED) {
			return;
		}
		VisibilityTracker2.sourceOf(owner).lastScrollTime(System.currentTimeMillis());
		// Cancelling the earlier task before scheduling a new one is what turns a burst of scroll
		// events into a single update.
		if (pendingTimer != null) {
			pendingTimer.cancel();
		}

		pendingTimer = DelayedTask.schedule(3300, VisibilityTracker2.updateTaskOf(owner));
	}
}
