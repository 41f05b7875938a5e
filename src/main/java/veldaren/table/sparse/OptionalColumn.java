package veldaren.table.sparse;

/**
 * A column of a sparse table that the user may hide; hidden, it keeps its place in the layout
 * but takes no room.
 */
public interface OptionalColumn {

	/** True while the column is shown. */
	boolean isShown();
}
