/*
 * A mutable sort column index with an ascending or descending flag.
 */
package veldaren.filechooser;

import mivalia.DontObfuscate;

public class SortKey implements DontObfuscate{

	private int m_column;
	private boolean m_descending;

	public int getColumn() {
		return m_column;
	}

	public boolean isDescending() {
		return m_descending;
	}

	public void setColumn(int column) {
		m_column = column;
	}

	public void setDescending(boolean descending) {
		m_descending = descending;
	}

	public SortKey() {
	}

	public SortKey(int column, boolean descending) {
		m_column = column;
		m_descending = descending;
	}

	/**
	 * Returns a new instance with the same column and direction, so the copy can change without
	 * affecting the original; a null argument gives null.
	 */
	public static SortKey copyOf(SortKey key) {

		if (key != null) {
			return new SortKey(key.getColumn(), key.isDescending());
		}
		return null;
	}
}
