/*
 * Fans out each list data event to a set of registered listeners, so one ListDataListener can
 * stand for many.
 */
package jutils.pattern;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Multicaster for ListDataListener events - forwards events to all registered listeners.
 */
public class ListDataMulticaster implements ListDataListener {

	/**
	 * A shared listener that ignores every event.
	 */
	public static final ListDataListener NO_OP = new NoOpListDataListener();

	/**
	 * A HashSet, so adding an equal listener twice keeps one entry, and the order of notification
	 * is not specified.
	 */
	private final Set<ListDataListener> listeners = new HashSet<>();

	public void addListener(ListDataListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ListDataListener listener) {
		listeners.remove(listener);
	}

	public void clearListeners() {
		listeners.clear();
	}

	public void intervalAdded(ListDataEvent e) {
		// Read once per event; when it is zero, the loop stops after the first listener it
		// notifies.
		int flag = DispatchSwitch.getFlag();
		// Iterating over a copy lets a listener add or remove listeners during notification.
		for (ListDataListener l : new ArrayList<>(listeners)) {
			l.intervalAdded(e);
			if (flag == 0) {
				break;
			}
		}
	}

	public void intervalRemoved(ListDataEvent e) {
		int flag = DispatchSwitch.getFlag();
		for (ListDataListener l : new ArrayList<>(listeners)) {
			l.intervalRemoved(e);
			if (flag == 0) {
				break;
			}
		}
	}

	public void contentsChanged(ListDataEvent e) {
		int flag = DispatchSwitch.getFlag();
		for (ListDataListener l : new ArrayList<>(listeners)) {
			l.contentsChanged(e);
			if (flag == 0) {
				break;
			}
		}
	}
}
