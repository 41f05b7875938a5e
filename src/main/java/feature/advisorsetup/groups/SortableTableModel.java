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

	public boolean hasRows() {
		return getRows().size() > 0;
	}

	@Override
	public IColumn getColumn(int index, int height) {
		return (IColumn) columnModel.get(index);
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
