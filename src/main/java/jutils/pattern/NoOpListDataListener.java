package jutils.pattern;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * No-op implementation of ListDataListener that does nothing.
 */
final class NoOpListDataListener implements ListDataListener {
	/**
	 * This class holds no state, so the single NO_OP instance serves every caller.
	 */
	public void intervalRemoved(ListDataEvent e) {
		// no-op
	}

	public void intervalAdded(ListDataEvent e) {
		// no-op
	}

	public void contentsChanged(ListDataEvent e) {
		// no-op
	}
}
