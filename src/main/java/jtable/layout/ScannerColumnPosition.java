package jtable.layout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The saved positions of a scanner table's columns: for each column id the view index the user
 * moved it to.
 */
public class ScannerColumnPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Integer, Integer> positions = new HashMap<>();

	/** Remembers where the column is shown; a negative index forgets it. */
	public synchronized void setPosition(int columnId, int index) {
		if (index < 0) {
			positions.remove(columnId);
		} else {
			positions.put(columnId, index);
		}
	}

	/** The saved view index of the column, or the default when none is saved. */
	public synchronized int getPosition(int columnId, int defaultIndex) {
		Integer index = positions.get(columnId);
		return index != null ? index : defaultIndex;
	}

	public synchronized boolean hasPosition(int columnId) {
		return positions.containsKey(columnId);
	}

	public synchronized void clear() {
		positions.clear();
	}
}
