/*
 * Connects a table's vertical scrolling to debounced visibility updates. The constructor always
 * builds the reset task, with its 1000 ms debouncer, the update task and both listeners. It keeps
 * the table only when it is a JTable and a TrackingTable whose model is VisibilityTracked and not
 * DISABLED; otherwise table stays null and no listener is attached. For a kept table it attaches
 * at once to the current scroll pane and follows later moves through the hierarchy listener.
 * destroy detaches both listeners and destroys the debouncer; the static accessors give the helper
 * classes access to this private state.
 */
package jtable.row;

import java.awt.event.HierarchyListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

import jtable.active.IVisibilityTrackingTableModel;
import jtable.active.IVisibilityTrackingTableModel.VisibilityTrackingMode;
import jtable.active.TrackingTable;
import jtable.active.VisibilityTracked;

import jutils.thread.Debouncer;

import twslaunch.trader.common.Disposable;

public class VisibilityTracker2 implements Disposable {
	// null when the table does not support visibility tracking
	private final MissingContractDetailsColumn table;
	/**
	 * The pane the scroll listener is registered on, replaced only by ScrollPaneLocator through
	 * setScrollPane.
	 */
	private JScrollPane scrollPane;
	private final ChangeListener scrollListener;
	private final Debouncer debouncer;
	private final Runnable resetTask;
	private final Runnable updateTask;
	private HierarchyListener hierarchyListener;

	private JTable getTable() {
		return (JTable) table;
	}

	public VisibilityTracker2(MissingContractDetailsColumn table) {
		// The helper objects receive this before table is assigned; they read it only through the
		// static accessors when later called.
		resetTask = new ResetTask(this);
		debouncer = Debouncer.create(1000, resetTask);

		updateTask = new UpdateTask(this);
		scrollListener = new ScrollChangeListener(this);
		this.hierarchyListener = new ScrollPaneLocator(this);
		if (table instanceof JTable) {
			if (table instanceof TrackingTable && ((JTable) table).getModel() instanceof VisibilityTracked) {
				if (((VisibilityTracked) ((JTable) table).getModel())
						.getVisibilityTrackingMode() == IVisibilityTrackingTableModel.VisibilityTrackingMode.DISABLED) {
					this.table = null;
				} else {
					this.table = table;

					// Must follow the assignment above, because the locator reads the table
					// through sourceOf; it attaches to whatever scroll pane already holds the
					// table.
					this.hierarchyListener.hierarchyChanged(null);
					((JTable) this.table).addHierarchyListener(hierarchyListener);
				}
			} else {
				this.table = null;
			}

		} else {
			this.table = null;
		}
	}

	@Override
	public void destroy() {
		if (table != null) {
			((JTable) table).removeHierarchyListener(hierarchyListener);
		}

		// Unregistering from the current pane's model and clearing the field stops any further
		// scroll callbacks.
		if (scrollPane != null) {
			scrollPane.getVerticalScrollBar().getModel().removeChangeListener(scrollListener);
			scrollPane = null;
		}

		// The debouncer is destroyed even when no table was kept, since it is created in every
		// case.
		debouncer.destroy();
	}

	static JTable tableOf(VisibilityTracker2 tracker) {
		return tracker.getTable();
	}

	static jutils.thread.Debouncer debouncerOf(VisibilityTracker2 tracker) {
		return tracker.debouncer;
	}

	static MissingContractDetailsColumn sourceOf(VisibilityTracker2 tracker) {
		return tracker.table;
	}

	static Runnable updateTaskOf(VisibilityTracker2 tracker) {
		return tracker.updateTask;
	}

	static JScrollPane scrollPaneOf(VisibilityTracker2 tracker) {
		return tracker.scrollPane;
	}

	static ChangeListener scrollListenerOf(VisibilityTracker2 tracker) {
		return tracker.scrollListener;
	}

	static JScrollPane setScrollPane(VisibilityTracker2 tracker, JScrollPane scrollPane) {
		// Returns the assigned pane, which may be null.
		return tracker.scrollPane = scrollPane;
	}
}
