/*
 * Tracks which rows of a JTable are on screen and passes that row range to the table's model,
 * scheduling the recomputation by the table's tracking status. refresh reads the status, and
 * updateStatus either recomputes at once or starts one of four timed updaters, which call
 * updateVisibility and then updateTable. A hierarchy listener keeps the rootAttached flag and the
 * scroll-pane listener current, and the scroll listener triggers refresh on vertical scroll
 * changes. destroy stops the updaters and detaches the listeners.
 */
package jtable.active;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import jutils.thread.ClosePriceExplanationColumn;

import twslaunch.trader.common.Disposable;

public class VisibilityTracker implements Disposable
{
	@Override
	public void destroy()
	{
		idleUpdater.destroy();
		repaintUpdater.destroy();
		delayedUpdater.destroy();
		currentUpdater.destroy();
		// Detaching from the scroll bar model stops scrolling from calling refresh on a destroyed
		// tracker.
		if (scrollPane != null) {
			scrollPane.getVerticalScrollBar().getModel().removeChangeListener(scrollListener);
			scrollPane = null;
		}
		// Listeners are installed only when trackable is non-null, so these checks guard the
		// removal.
		if (hierarchyListener == null) {
			return;
		}
		if (trackable == null) {
			return;
		}
		((JComponent) trackable).removeHierarchyListener(hierarchyListener);
	}

	/**
	 * refresh either table or model
	 *
	 * force - whether force refresh
	 */
	public void refresh(boolean force)
	{
		if (trackable == null) {
			return;
		}
		updateStatus(force, trackable.getTrackingStatus());
	}

	/**
	 * Forced refreshes pick updaters whose callbacks pass true, and unforced ones pick those
	 * passing false. For example, CURRENT with force starts currentUpdater, created with 100,
	 * while DELAYED or INVISIBLE without force starts idleUpdater, created with 1000. REALTIME
	 * skips the updaters and recomputes at once.
	 */
	void updateStatus(boolean force, TrackingStatus status)
	{
		if (force) {
			switch (status) {
			case REALTIME:
				/** refresh to update now */
				updateVisibility(force);
				break;
			case CURRENT:
				switchUpdater(currentUpdater);
				break;
			default:
				switchUpdater(repaintUpdater);
				break;
			}

		} else {
			switch (status) {
			case REALTIME:
				updateVisibility(force);
				break;
			case CURRENT:
				switchUpdater(delayedUpdater);
				break;
			default:
				switchUpdater(idleUpdater);
				break;
			}
		}

	}

	/**
	 * All four updaters call this object's updateVisibility; idle and repaint are created with
	 * 1000, delayed and current with 100, and each passes a fixed refresh flag.
	 */
	private final ClosePriceExplanationColumn idleUpdater;
	private final ClosePriceExplanationColumn repaintUpdater;
	private final ClosePriceExplanationColumn delayedUpdater;
	private ClosePriceExplanationColumn currentUpdater;

	/** stops every updater except the given one, then starts it */
	private void switchUpdater(ClosePriceExplanationColumn newUpdater)
	{
		if (currentUpdater != newUpdater) {
			currentUpdater.stop();
		}
		if (repaintUpdater != newUpdater) {
			repaintUpdater.stop();
		}
		if (delayedUpdater != newUpdater) {
			delayedUpdater.stop();
		}
		if (idleUpdater != newUpdater) {
			idleUpdater.stop();
		}
		newUpdater.start();
	}

	public VisibilityTracker(Trackable tracked)
	{
		idleUpdater = ClosePriceExplanationColumn.create(1000, new ClosePriceExplanationColumn.Callback() {
			@Override
			public void fire()
			{
				updateVisibility(false);
			}
		});
		repaintUpdater = ClosePriceExplanationColumn.create(1000, new ClosePriceExplanationColumn.Callback() {
			@Override
			public void fire()
			{
				updateVisibility(true);
			}
		});
		delayedUpdater = ClosePriceExplanationColumn.create(100, new ClosePriceExplanationColumn.Callback() {
			@Override
			public void fire()
			{
				updateVisibility(false);
			}
		});
		currentUpdater = ClosePriceExplanationColumn.create(100, new ClosePriceExplanationColumn.Callback() {
			@Override
			public void fire()
			{
				updateVisibility(true);
			}
		});

		// Tracking is enabled only for a JTable whose model is VisibilityTracked and not DISABLED.
		// Otherwise trackable stays null, no listeners are installed and refresh returns at once,
		// while the updaters still exist so destroy can stop them.
		if (tracked instanceof JTable) {
			TableModel model = ((JTable) tracked).getModel();
			if (model instanceof VisibilityTracked) {
				if (((VisibilityTracked) ((JTable) tracked).getModel()).getVisibilityMode() != IVisibilityTrackingTableModel.VisibilityTrackingMode.DISABLED) {
					this.trackable = tracked;
					installListeners();
					return;
				}
			}
		}
		this.trackable = null;
	}

	private void installListeners()
	{
		scrollListener = new EditorScrollListener(this);
		JRootPane ancestor = (JRootPane) SwingUtilities.getAncestorOfClass(JRootPane.class, tableOf(this));
		// Seeding the flag means the first hierarchy event refreshes only if attachment actually
		// changed.
		rootAttached = ancestor != null;
		hierarchyListener = new ScrollPaneListener(this);
		tableOf(this).addHierarchyListener(hierarchyListener);
	}

	void updateVisibility(boolean refresh)
	{
		updateTable(refresh, trackable);
	}

	void updateTable(boolean refresh, Trackable trackable)
	{
		// The cast assumes the trackable is a JTable; CompositeTracker passes each registered key
		// here.
		JTable table = (JTable) trackable;
		TableModel model = table.getModel();
		if (!(model instanceof VisibilityTracked)) {
			return; 
		}
		VisibilityTracked tracked = (VisibilityTracked) model;
		if (tracked.getVisibilityMode() != IVisibilityTrackingTableModel.VisibilityTrackingMode.DISABLED) {
			Rectangle rect = trackable.getVisibleRect();
			// When the table sits directly in a viewport, the view rectangle is the visible part
			// of the table; validating first makes it reflect pending layout.
			if (table.getParent() instanceof JViewport) {
				JViewport vp = ((JViewport) table.getParent());
				vp.validate();
				rect = vp.getViewRect();
			} else {
				// Otherwise the table's bounds are clipped to the nearest enclosing viewport's
				// view, and the clip is converted from the parent's coordinates into the table's.
				JViewport tblViewPort = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, table);
				if (tblViewPort != null) {
					Rectangle vpRect = tblViewPort.getViewRect();
					Rectangle intersect = new Rectangle();
					Rectangle2D.intersect(table.getBounds(), vpRect, intersect);
					rect = SwingUtilities.convertRectangle(table.getParent(), intersect, table);
				}
			}

			// rowAtPoint yields -1 outside any row, and a table not under a root pane reports
			// UNTRACKED for both ends; the end probe sits 5 pixels above the bottom edge of the
			// visible area.
			int startRow = rootAttached ? table.rowAtPoint(rect.getLocation()) : Trackable.UNTRACKED;
			int endRow = rootAttached ? table.rowAtPoint(new Point(rect.x, rect.y + rect.height - 5)) : Trackable.UNTRACKED;

			// visible area extends past the last row
			if (startRow >= 0 && endRow == Trackable.UNTRACKED) {
				if (rootAttached) {
					// Example: with 10 rows and the view extending below them, startRow 0 and
					// endRow -1 become 0 and 9.
					endRow = table.getRowCount() - 1;
				}
			}
			tracked.setRowRange(table, startRow, endRow, refresh);
		}
	}

	private JTable tableOf(VisibilityTracker tracker)
	{
		return (JTable) tracker.trackable;
	}

	private HierarchyListener hierarchyListener;
	/**
	 * Maintained by ScrollPaneListener as the pane currently carrying scrollListener; destroy
	 * removes the listener from it.
	 */
	JScrollPane scrollPane;
	ChangeListener scrollListener;
	/**
	 * False makes updateTable report UNTRACKED rows; ScrollPaneListener updates it when the table
	 * gains or loses a root pane.
	 */
	boolean rootAttached;
	final Trackable trackable;

	/**
	 * When this client property is Boolean.TRUE on a MiscCellEditor's component,
	 * EditorScrollListener stops editing on scroll.
	 */
	public static final String STOP_EDITING_PROPERTY = "STOP_EDITING_ON_SCROLLING";

}
