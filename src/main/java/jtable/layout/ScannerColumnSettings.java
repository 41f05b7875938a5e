package jtable.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The columns of a scanner table saved in its settings, by column id, in the order they were
 * added. A scanner keeps one set for its shown columns and one for the columns the user removed.
 */
public class ScannerColumnSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Set<Integer> columnIds = new LinkedHashSet<>();

	/** Adds the column; a column already held keeps its place. */
	public synchronized void add(int columnId) {
		columnIds.add(columnId);
	}

	public synchronized boolean remove(int columnId) {
		return columnIds.remove(columnId);
	}

	public synchronized boolean contains(int columnId) {
		return columnIds.contains(columnId);
	}

	/** The column ids, in the order they were added. */
	public synchronized List<Integer> getColumnIds() {
		return new ArrayList<>(columnIds);
	}

	public synchronized boolean isEmpty() {
		return columnIds.isEmpty();
	}

	public synchronized void clear() {
		columnIds.clear();
	}
}
