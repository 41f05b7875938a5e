package jtable.basic;

import java.awt.Component;
import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/**
 * Scroll state of a view shown inside an outer scroll pane: while locked the view keeps the
 * vertical position it was locked at, and listeners hear of each change.
 */
public class ScrollController {

	private static final int DEFAULT_SCROLL_INCREMENT = 16;

	private final Component view;
	private final List<ViewportListener> listeners = new CopyOnWriteArrayList<>();
	private boolean locked;
	private Point viewPosition;

	public ScrollController(Component view) {
		this.view = view;
	}

	public Component getView() {
		return view;
	}

	public void addListener(ViewportListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ViewportListener listener) {
		listeners.remove(listener);
	}

	/** One scroll step: a table row, or 16 pixels for other views. */
	public int getPreferredScrollIncrement() {
		return view instanceof JTable ? Math.max(1, ((JTable) view).getRowHeight()) : DEFAULT_SCROLL_INCREMENT;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Where the locked view is scrolled to; null while not locked at a position. */
	public Point getViewPosition() {
		return viewPosition;
	}

	/** Locks the view scrolled down to y. */
	public void lockView(int y) {
		locked = true;
		viewPosition = new Point(0, y);
		for (ViewportListener listener : listeners) {
			listener.viewMoved();
		}
	}

	/** Releases the view back to its own scrolling. */
	public void unlockView() {
		boolean wasLocked = locked || viewPosition != null;
		locked = false;
		viewPosition = null;
		if (wasLocked) {
			for (ViewportListener listener : listeners) {
				listener.viewChanged();
			}
		}
	}
}
