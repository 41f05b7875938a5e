/*
 * Keeps the segment columns of an account table, built from key/value updates whose keys end in a
 * "-suffix" that names the segment. Each instance starts with the shared Parameter and Total
 * columns, which have sort indexes 0 and 1. setTitle, setSortIndex and addColumn create missing
 * columns, register them in a SegmentColumnStore and re-sort it, then fire a structure change on
 * the account model when one is given. Rows of this model are the columns in sorted order, so
 * getTitle and getIndex read by sorted position.
 */
package jalrotor.base.segments;

import jalrotor.AccountUpdate;
import jalrotor.base.AccountTableModel;
import jalrotor.base.SegmentColumnSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

import jutils.StringUtils;

public class SegmentTableModel implements SegmentColumnSource
{
	private static final int INDEX_OFFSET = 2;
	private static final String PARAMETER_SUFFIX = "-Parameter";
	private static final String TOTAL_SUFFIX = "-Total";
	
	/**
	 * Default sort indexes per segment, looked up as "ColumnPrio" plus the segment suffix; they
	 * apply only to columns registered before the first setSortIndex call.
	 */
	private static final Map<String, Integer> PRIORITIES =
			new HashMap<String, Integer>();
	
	static
	{
		PRIORITIES.put("ColumnPrio-S", 2);
		PRIORITIES.put("ColumnPrio-C", 3);
		PRIORITIES.put("ColumnPrio-F", 4);
		PRIORITIES.put("ColumnPrio-P", 5);
		PRIORITIES.put("ColumnPrio-Z", 5);
	}

	/**
	 * Static, so the first setSortIndex call on any instance switches the defaults off for all
	 * instances.
	 */
	private static final AtomicBoolean PRIORITIES_LOADED = new AtomicBoolean();

	/**
	 * Returned by store lookups that find nothing; isSentinel compares against it by identity.
	 */
	private static final SegmentTableColumn SENTINEL =
			SegmentTableColumn.createSorted(-1, "", "");

	/**
	 * This column and the Total column are shared by every instance, so a title or sort change
	 * made to either through one model also shows in the others.
	 */
	private static final SegmentTableColumn PARAMETER_COLUMN =
			SegmentTableColumn.createSorted(0, PARAMETER_SUFFIX, Language.translate("Parameter"));

	private static final SegmentTableColumn TOTAL_COLUMN =
			SegmentTableColumn.createSorted(1, TOTAL_SUFFIX, Language.translate("Total"));

	private final AccountTableModel tableModel;
	private final SegmentColumnStore columns;

	public SegmentTableModel(AccountTableModel model)
	{
		this.tableModel = model;
		columns = new SegmentColumnStore();
		SegmentColumnStore.addColumn(columns, PARAMETER_COLUMN);
		SegmentColumnStore.addColumn(columns, TOTAL_COLUMN);
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#getColumnCount()
	 */
	@Override
	public int getColumnCount() { return SegmentColumnStore.sizeOf(columns); }

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#getRowCount()
	 */
	@Override
	public int getRowCount() { return SegmentColumnStore.sizeOf(columns); }

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#getTitle(int)
	 */
	@Override
	public String getTitle(int row)
	{
		SegmentTableColumn column = SegmentColumnStore.columnAt(columns, row);
		return column.getTitle();
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#getIndex(int)
	 */
	@Override
	public int getIndex(int row)
	{
		SegmentTableColumn column = SegmentColumnStore.columnAt(columns, row);
		return column.getIndex();
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#getColumnIndex(java.lang.String)
	 */
	@Override
	public int getColumnIndex(String key)
	{
		// Example: "ColumnIndex-s1" splits into base "ColumnIndex" and key "-s1"; a key with no
		// '-' has an empty suffix and resolves to the Total column's index.
		String base = getBaseKey(key);
		String columnKey = suffixOf(key);
		if(StringUtils.isEmpty(columnKey))
			return TOTAL_COLUMN.getIndex();
		return resolveIndex(columnKey, base);
	}
	
	private int resolveIndex(String columnKey, String base)
	{
		// When the stored column's index is -1, the store supplies the next free position for an
		// unknown key or for the SegmentTitle base.
		int index 
				= SegmentColumnStore.columnByKey(columns, columnKey).getIndex();
		if(index == -1)
			index = SegmentColumnStore.indexOf(columns, base, columnKey);
		return index;
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#getBaseKey(java.lang.String)
	 */
	@Override
	public String getBaseKey(String key)
	{
		String columnKey = suffixOf(key);
		// Cuts off as many trailing characters as the suffix has; with exactly one '-' this leaves
		// the part before it.
		return key.substring(0, key.length() - columnKey.length());
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#beginUpdate()
	 */
	@Override
	public void beginUpdate() {}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#setTitle(int, jalrotor.AccountUpdate)
	 */
	@Override
	public void setTitle(int index, AccountUpdate element)
	{
		String key = suffixOf(element.getKey());
		// An empty value sets the title to null instead of resolving it.
		final String title
				= StringUtils.isNotEmpty(element.getValue()) ?
						Language.resolve(element.getValue()) : null;
		SegmentTableColumn column 
				= SegmentColumnStore.columnByKey(columns, key);
		// A new column is registered, which fires a structure change; an existing column only gets
		// the new title, and no event is fired.
		if(isSentinel(column)) 
		{
			column = SegmentTableColumn.create(index, key, title);
			registerColumn(column);
		} 
		else
		{
			column.setTitle(title);
		}
	}

	private void registerColumn(SegmentTableColumn column)
	{
		applyPriority(column);
		SegmentColumnStore.addColumn(columns, column);
		SegmentColumnStore.sortColumnsOf(columns);
		notifyStructureChanged();
	}

	private void applyPriority(SegmentTableColumn column)
	{
		// Once setSortIndex has run, explicit sort indexes take over and the defaults are skipped.
		// Example: segment "-C" maps to "ColumnPrio-C" and sort index 3.
		if(PRIORITIES_LOADED.get()) return;
		String priorityKey = "ColumnPrio" + column.getSegment();
		Integer prio = PRIORITIES.get(priorityKey);
		if(prio != null)
			column.setSortIndex(prio);
	}

	private void notifyStructureChanged()
	{
		if(tableModel != null)
			tableModel.fireTableStructureChanged();
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#setSortIndex(int, jalrotor.AccountUpdate)
	 */
	@Override
	public void setSortIndex(int index, AccountUpdate element)
	{
        // Runs once per process: the first call on any instance resets the sort index of each
        // non-placeholder column already in this model before explicit indexes are applied.
        if(PRIORITIES_LOADED.compareAndSet(false, true))
		    SegmentColumnStore.clearUnlistedOf(columns);
		String key = suffixOf(element.getKey());
		// Raw indexes are shifted by two so they sort after Parameter and Total; for example,
		// value "1" gives 3. A value that is not an integer throws NumberFormatException.
		int sortIndex = Integer.parseInt(element.getValue()) + INDEX_OFFSET;
		SegmentTableColumn column
				= SegmentColumnStore.columnByKey(columns, key);
		if(isSentinel(column))
		{
			// A column first seen here takes its title from the resolved title key, for example
			// "SegmentTitle_s0" for "-s0"; a later setTitle call replaces it.
			column = SegmentTableColumn.create(
					index, 
					key, 
					Language.resolve(SegmentTableColumn.titleKeyOf(key)));
			registerColumn(column);
		}
		// For a new column, this sort and event follow the ones already done in registerColumn.
		column.setSortIndex(sortIndex);
		SegmentColumnStore.sortColumnsOf(columns);
		notifyStructureChanged();
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#endUpdate()
	 */
	@Override
	public void endUpdate() {}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#isNewColumn(jalrotor.AccountUpdate)
	 */
	@Override
	public boolean isNewColumn(AccountUpdate element)
	{
		String key = suffixOf(element.getKey());
		// A key with no suffix never counts as new.
		if(!StringUtils.isNotEmpty(key)) return false;
		return isSentinel(SegmentColumnStore.columnByKey(columns, key));
	}

	/* (non-Javadoc)
	 * @see jalrotor.base.SegmentColumnSource#addColumn(int, jalrotor.AccountUpdate)
	 */
	@Override
	public void addColumn(int index, AccountUpdate element)
	{
		String key = suffixOf(element.getKey());
		SegmentTableColumn column
				= SegmentTableColumn.create(
						index, 
						key, 
						Language.resolve(SegmentTableColumn.titleKeyOf(key)));
		// Always creates a column; an existing column with the same suffix is replaced in the map
		// but keeps its place in insertion order.
		registerColumn(column);
	}
	
	private static String suffixOf(String columnKey)
	{
		// Uses only the piece after the first '-': "a-b-c" gives "-b", and both "abc" and "abc-"
		// give an empty string.
		String[] pair = columnKey.split("-");
		return pair.length > 1 ? "-" + pair[1] : "";
	}

	private static boolean isSentinel(SegmentTableColumn column)
	{
		if(column == null) return true;
		if(column != SENTINEL) return false;
		return true;
	}

	/**
	 * Prints the sorted column list for three different call orders; with no account model, no
	 * structure events are fired.
	 */
	public static void main(String[] args)
	{
		demoSortedColumns();

		demoZeroIndexes();

		demoIndexesFirst();

	}
	
	private static void demoSortedColumns()
	{
		SegmentTableModel model = new SegmentTableModel(null);
		
		model.setTitle(6, new AccountUpdate("SegmentTitle-s4", null, "SegmentTitle4"));
		model.setTitle(4, new AccountUpdate("SegmentTitle-s2", null, "SegmentTitle2"));
		model.setTitle(2, new AccountUpdate("SegmentTitle-s0", null, "SegmentTitle0"));
		model.setTitle(5, new AccountUpdate("SegmentTitle-s3", null, "SegmentTitle3"));
		model.setTitle(3, new AccountUpdate("SegmentTitle-s1", null, "SegmentTitle1"));

		model.setSortIndex(2, new AccountUpdate("ColumnIndex-s0", null, "0"));
		model.setSortIndex(3, new AccountUpdate("ColumnIndex-s1", null, "1"));
		model.setSortIndex(4, new AccountUpdate("ColumnIndex-s2", null, "2"));

		SegmentColumnStore.columnList(model.columns)
			.stream().forEach(System.out::println);
		System.out.println("--------------------------------------------------------------------------------");
	}

	private static void demoZeroIndexes()
	{
		SegmentTableModel model = new SegmentTableModel(null);
		
		model.setTitle(6, new AccountUpdate("SegmentTitle-s4", null, "SegmentTitle4"));
		model.setTitle(4, new AccountUpdate("SegmentTitle-s2", null, "SegmentTitle2"));
		model.setTitle(2, new AccountUpdate("SegmentTitle-s0", null, "SegmentTitle0"));
		model.setTitle(5, new AccountUpdate("SegmentTitle-s3", null, "SegmentTitle3"));
		model.setTitle(3, new AccountUpdate("SegmentTitle-s1", null, "SegmentTitle1"));

		// All raw indexes are 0, so the three indexed columns tie at sort index 2 and are ordered
		// by title.
		model.setSortIndex(2, new AccountUpdate("ColumnIndex-s0", null, "0"));
		model.setSortIndex(3, new AccountUpdate("ColumnIndex-s1", null, "0"));
		model.setSortIndex(4, new AccountUpdate("ColumnIndex-s2", null, "0"));

		SegmentColumnStore.columnList(model.columns)
			.stream().forEach(System.out::println);
		System.out.println("--------------------------------------------------------------------------------");
	}

	private static void demoIndexesFirst()
	{
		SegmentTableModel model = new SegmentTableModel(null);
		
		// Sort indexes arrive before titles, so these columns are created here with resolved title
		// keys, which the setTitle calls below overwrite.
		model.setSortIndex(2, new AccountUpdate("ColumnIndex-s0", null, "0"));
		model.setSortIndex(3, new AccountUpdate("ColumnIndex-s1", null, "1"));
		model.setSortIndex(4, new AccountUpdate("ColumnIndex-s2", null, "2"));


		model.setTitle(6, new AccountUpdate("SegmentTitle-s4", null, "SegmentTitle4"));
		model.setTitle(4, new AccountUpdate("SegmentTitle-s2", null, "SegmentTitle2"));
		model.setTitle(2, new AccountUpdate("SegmentTitle-s0", null, "SegmentTitle0"));
		model.setTitle(5, new AccountUpdate("SegmentTitle-s3", null, "SegmentTitle3"));
		model.setTitle(3, new AccountUpdate("SegmentTitle-s1", null, "SegmentTitle1"));

		SegmentColumnStore.columnList(model.columns)
			.stream().forEach(System.out::println);
		System.out.println("--------------------------------------------------------------------------------");
	}

	static SegmentTableColumn getSentinel() { return SENTINEL; }

}
