package jtable.active;

import java.awt.Rectangle;

public interface Trackable
{
	/**
	 * Same value JTable.rowAtPoint returns when a point is on no row.
	 */
	public static final int UNTRACKED = -1;
	void updateVisibility(boolean refresh);
	/** Rechecks which rows are visible; same as updateVisibility. */
	default void refresh(boolean force) { updateVisibility(force); }
	TrackingStatus getTrackingStatus();
	Rectangle getVisibleRect();
}
