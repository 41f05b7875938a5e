package jalrotor.base;

import jalrotor.AccountUpdate;

/**
 * Source of the account table's segment columns: their count, titles and indexes, and how account
 * updates keyed "base-segment" map onto them. Updates arrive between beginUpdate and endUpdate.
 * <p>
 * Each operation has two names, the header-oriented one and the row-oriented one; an
 * implementation overrides one of each pair and the other delegates to it.
 */
public interface SegmentColumnSource {

	/** Number of columns currently shown. */
	int getColumnCount();

	/** Number of known columns, shown or not. */
	default int getRowCount() { return getHeaderCount(); }

	/** Same as getRowCount. */
	default int getHeaderCount() { return getRowCount(); }

	/** Title of the given column. */
	default String getTitle(int row) { return getColumnName(row); }

	/** Same as getTitle. */
	default String getColumnName(int column) { return getTitle(column); }

	/** Position of the given displayed column among all known columns. */
	default int getIndex(int row) { return toHeaderIndex(row); }

	/** Same as getIndex. */
	default int toHeaderIndex(int column) { return getIndex(column); }

	/** Column index of an update key, from its segment suffix. */
	default int getColumnIndex(String key) { return segmentIndexOf(key); }

	/** Same as getColumnIndex. */
	default int segmentIndexOf(String header) { return getColumnIndex(header); }

	/** The update key without its segment suffix. */
	default String getBaseKey(String key) { return stripSegmentSuffix(key); }

	/** Same as getBaseKey. */
	default String stripSegmentSuffix(String header) { return getBaseKey(header); }

	/** Called before a batch of updates. */
	default void beginUpdate() { resetHeaders(); }

	/** Same as beginUpdate: restores the default titles. */
	default void resetHeaders() { beginUpdate(); }

	/** Takes a column's title from an update. */
	default void setTitle(int index, AccountUpdate element) { updateHeader(index, element); }

	/** Same as setTitle. */
	default void updateHeader(int column, AccountUpdate acntUpdate) { setTitle(column, acntUpdate); }

	/** Takes a column's sort position from an update. */
	default void setSortIndex(int index, AccountUpdate element) { updateColumn(index, element); }

	/** Same as setSortIndex. */
	default void updateColumn(int column, AccountUpdate acntUpdate) { setSortIndex(column, acntUpdate); }

	/** Called after a batch of updates. */
	default void endUpdate() { reloadSegments(); }

	/** Same as endUpdate: reloads which segments are shown. */
	default void reloadSegments() { endUpdate(); }

	/** Whether the update names a segment that has no column yet. */
	default boolean isNewColumn(AccountUpdate element) {
		return getColumnIndex(element.getKey()) >= getHeaderCount();
	}

	/** Adds the column an update names at the given index, titled from the update. */
	default void addColumn(int index, AccountUpdate element) {
		setTitle(index, element);
	}
}
