package feature.advisorsetup.groups;

import java.util.Comparator;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

/**
 * Manages storage of row comparator.
 */
public abstract class SortableTableModel<R extends AllocationRow> extends BaseRowTableModel<R> {
	@Override
	public ColumnLayout2 getColumnLayout() {
		return columnModel;
	}

	public final ColumnLayout2 columnModel = new ColumnLayout2();

	private Comparator<AllocationRow> comparator;
	final GroupTotals owner;

	public SortableTableModel(GroupTotals owner) {
		super(null);
		this.owner = owner;
	}

	/** Inserts the row at the index; every row added to the model comes through here. */
	public int addRowAt(R row, int index) {
		insertRow(index, row);
		return index;
	}

	/** Removes the row, found at the index; every row removed from the model goes through here. */
	public int removeRowAt(R row, int index) {
		super.removeRowAt(index);
		return index;
	}

	@Override
	public int addRow(R row) {
		return addRowAt(row, getRows().size());
	}

	@Override
	public boolean removeRow(Object row) {
		int index = getRows().indexOf(row);
		if (index < 0) {
			return false;
		}
		removeRowAt(getRows().get(index), index);
		return true;
	}

	public void appendRow(R row) {
		addRow(row);
	}

	/** Sorts the rows by the header's order, or by account while no header sorts them. */
	public void sortRows() {
		getRows().sort(comparator != null ? comparator : Comparator.comparing(AllocationRow::getAliasName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
		fireTableDataChanged();
	}

	public boolean hasRows() {
		return getRows().size() > 0;
	}

	@Override
	public IColumn getColumn(int index, int height) {
		return columnModel.get(index);
	}

	@Override
	public int getColumnCount() {
		return columnModel.size();
	}

	/**
	 * With no comparator the current row order is left as it is.
	 */
	public void resort() {
		if (comparator == null)
			return;
		// Sorts the row list in place, then repaints all rows.
		getRows().sort(comparator);
		fireTableDataChanged();
	}

	/**
	 * Sorting runs immediately. Passing null stops further sorting but keeps the current order.
	 */
	public void setComparator(Comparator<AllocationRow> comparator) {
		this.comparator = comparator;
		resort();
	}
}
