package veldaren.table;

/**
 * A row that carries its own value for a column, used instead of the value the column would
 * work out from the row.
 */
public interface ValueHolder {

	Object getValue();
}
