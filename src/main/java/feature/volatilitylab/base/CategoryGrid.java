/*
 * Stores a dense table of cell values with one row per series key and one column per domain key,
 * plus per-series colors and an optional property map that has nothing to do with the cells. The
 * constructor copies and sorts both key arrays and allocates a flat values array with one slot per
 * row and column pair. indexOf turns a key pair into a row-major slot by binary search, and
 * getCell and setCell both go through it, while getCellAt reads a slot by position instead. Cells
 * start null and are filled only through the package-level assign, which the builder calls.
 */
package feature.volatilitylab.base;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents read only a grid of categories.
 * Grid can be created and populated using the corresponding builder.
 */
public class CategoryGrid<Series extends Comparable<Series>, Domain extends Comparable<Domain>, V>
{
	private final Series[] rowKeys;
	private final Domain[] columnKeys;
	private final Object[] values;
	private final Map<Series, Color> colors;
	/**
	 * Created on the first putProperty, so getProperty returns null for every key until then.
	 */
	private Map<Object, Object> properties;
	
	public List<Series> getRowKeys()
	{
		return Arrays.asList(rowKeys);
	}

	public List<Domain> getColumnKeys()
	{
		return Arrays.asList(columnKeys);
	}
	
	/** Returns colors. */
	public Map<Series, Color> getColors()
	{
		return colors;
	}
	
	public CategoryGrid(Series[] rowKeys, Domain[] columnKeys, Map<Series, Color> colors)
	{
		this.rowKeys = Arrays.copyOf(rowKeys, rowKeys.length);
		// Both key arrays must stay sorted, because indexOf finds keys by binary search and
		// unsorted keys would give wrong or negative positions.
		Arrays.sort(this.rowKeys);
		this.columnKeys = Arrays.copyOf(columnKeys, columnKeys.length);
		Arrays.sort(this.columnKeys);
		this.colors = new HashMap<>(colors);
		// A grid with 3 rows and 4 columns gets 12 slots.
		this.values = new Object[this.rowKeys.length * this.columnKeys.length];
	}
	
	/** Assigns a cell value; the builder reaches it through {@link #assign}. */
	private boolean setCell(Series rowKey, Domain columnKey, V value)
	{
		final int index = indexOf(rowKey, columnKey);
		// A key missing from either key array gives -1, so nothing is written and the caller sees
		// false.
		if(index < 0 || index >= values.length) return false;
		values[index] = value;
		return true;
	}
	
	/** Adds a property not equivalent to cell value. */
	public void putProperty(Object key, Object value)
	{
		if(properties == null) properties = new HashMap<>();
		properties.put(key, value);
	}
	
	public Object getProperty(Object key)
	{
		return properties == null ? null : properties.get(key);
	}
	
	public Color getColor(Object key)
	{
		return colors.get(key);
	}
	
	/** Finds a cell with the specified keys. */
	@SuppressWarnings("unchecked")
	public V getCell(Series rowKey, Domain columnKey)
	{
        final int cellIndex = indexOf(rowKey, columnKey);
        return cellIndex < 0 || cellIndex >= values.length ? null : (V) values[cellIndex];
	}

	public Series getRowKey(int rowIndex)
	{
		return rowKeys[rowIndex];
	}

	public Domain getColumnKey(int colIndex)
	{
		return columnKeys[colIndex];
	}

	@SuppressWarnings("unchecked")
	public V getCellAt(int row, int col)
	{
		// No key lookup is done here; row and col are positions in the sorted key order, laid out
		// row-major as in indexOf.
		return (V) values[row*columnKeys.length + col];
	}

	private int indexOf(Series rowKey, Domain columnKey)
	{
        final int rowIndex = Arrays.binarySearch(rowKeys, rowKey);
        if(rowIndex < 0) return -1;
        final int columnIndex = Arrays.binarySearch(columnKeys, columnKey);
        if(columnIndex < 0) return -1;
        // For 4 columns, row index 1 and column index 2 give slot 1*4+2 = 6.
        return rowIndex*columnKeys.length + columnIndex;
	}
	
	public int getRowCount()
	{
		return rowKeys.length;
	}

	public int getColumnCount()
	{
		return columnKeys.length;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	static boolean assign(CategoryGrid grid, Comparable seriesKey,
			Comparable domainKey, Object value)
		{
			// Raw types let the builder hand over keys of its own generic types; the result is
			// false when either key is not among the grid's keys.
			return grid.setCell(seriesKey, domainKey, value);
		}
}
