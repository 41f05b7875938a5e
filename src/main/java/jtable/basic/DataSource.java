package jtable.basic;

import java.awt.Component;
import java.awt.Point;

/**
 * A view shown inside an outer scroll pane whose position can be locked to a row: while locked
 * the view keeps that row where it was, and listeners hear of lock and scroll step changes.
 */
public interface DataSource {

	/** The component that is scrolled. */
	Component getComponent();

	/** Where the locked view is scrolled to; null while not locked. */
	Point getLockPoint();

	/** Locks the view to the row at the vertical position. */
	void lockView(int y);

	/** Releases the view. */
	void unlockView();

	boolean isLocked();

	/** Lets the next bounds change through unadjusted. */
	void setPendingAdjust(boolean pendingAdjust);

	/** One scroll step in pixels. */
	int getPreferredScrollIncrement();

	void addListener(DatePanel listener);

	void removeListener(DatePanel listener);
}
