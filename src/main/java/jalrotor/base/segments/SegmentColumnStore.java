/*
 * Holds one model's segment columns in two forms: a map keyed by each column's segment, which
 * keeps insertion order, and a list of the same columns in compareTo order. Adding a column
 * changes only the map, so callers must re-sort through sortColumnsOf before reading by position.
 * A lookup by key or by position that finds nothing returns the shared sentinel instead of null.
 */
package jalrotor.base.segments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class SegmentColumnStore
{
	/**
	 * Putting a segment that is already stored replaces its column but keeps the segment's first
	 * insertion position.
	 */
	private final Map<String, SegmentTableColumn> columnsByKey =
			new LinkedHashMap<String, SegmentTableColumn>();

	/**
	 * A snapshot rebuilt by sortColumns; it does not follow later changes to the map.
	 */
	private List<SegmentTableColumn> sortedColumns =
	        new ArrayList<SegmentTableColumn>();

	SegmentColumnStore()
	{
	}

	private int countColumns()
	{
		return columnsByKey.size();
	}

	private SegmentTableColumn getColumnByKey(String key)
	{
	    SegmentTableColumn column = columnsByKey.get(key);
		if(column == null) return SegmentTableModel.getSentinel();
		return column;
	}

	private SegmentTableColumn getColumnAt(int columnIndex)
	{
	    // The list stays empty until sortColumns first runs; a lookup while the map holds entries
	    // runs it first. A nonempty list still throws for an out-of-range index.
	    if(sortedColumns.isEmpty() && !columnsByKey.isEmpty()) sortColumns();
	    if(sortedColumns.size() <= 0) return SegmentTableModel.getSentinel();
		SegmentTableColumn column = sortedColumns.get(columnIndex);
		if(column == null) return SegmentTableModel.getSentinel();
		return column;
	}

	private int indexOfKey(String segment, String key)
	{
		// Returns the current column count, which is the next free position, for the SegmentTitle
		// segment or for an unknown key, and -1 when the key is already stored. Example: with 5
		// columns and key "-s9" absent, the result is 5.
		if("SegmentTitle".equals(segment)) return columnsByKey.size();
		if(!columnsByKey.containsKey(key)) return columnsByKey.size();
		return -1;
	}

	private void putColumn(SegmentTableColumn column)
	{
		String key = column.getSegment();
		columnsByKey.put(key, column);
	}

	private void sortColumns()
	{
		sortedColumns =
				columnsByKey.values()
				.stream().sorted(SegmentTableColumn::compareTo)
				.collect(Collectors.toList());
	}

	/**
	 * Resets the sort index to -1 on every column whose isPlaceholder returns false; the sorted
	 * list is not rebuilt here.
	 */
	private void clearUnlistedSortIndexes()
	{
		columnsByKey.values().stream()
			.filter(SegmentColumnStore::isListed)
			.forEach(SegmentColumnStore::resetSortIndex);
	}
	
	private static void resetSortIndex(SegmentTableColumn column)
	{
		column.setSortIndex(-1);
	}

	private static boolean isListed(SegmentTableColumn column)
	{
		return !column.isPlaceholder();
	}

	static void addColumn(
			SegmentColumnStore store,
			SegmentTableColumn column)
	{
		store.putColumn(column);
	}

	static int sizeOf(SegmentColumnStore store) { return store.countColumns(); }

	static SegmentTableColumn columnAt(SegmentColumnStore store, int columnIndex)
	{
		return store.getColumnAt(columnIndex);
	}

	static SegmentTableColumn columnByKey(SegmentColumnStore store, String key)
	{
		return store.getColumnByKey(key);
	}

	static int indexOf(SegmentColumnStore store, String segment, String key)
	{
		return store.indexOfKey(segment, key);
	}

	static void sortColumnsOf(SegmentColumnStore store)
	{
		store.sortColumns();
	}

	static void clearUnlistedOf(SegmentColumnStore store)
	{
		store.clearUnlistedSortIndexes();
	}

	/**
	 * Returns the live sorted list, not a copy.
	 */
	static List columnList(SegmentColumnStore store) { return store.sortedColumns; }
}
