package jtable.jtsrow;

/**
 * Gives a value worked out for a row, e.g. a cached display text.
 */
public interface RowValueProvider<R, V> {

	/** The value for the row. */
	V getValue(R row);
}
