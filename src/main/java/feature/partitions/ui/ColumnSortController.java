/*
 * Sorts the partition page's rows by column, building on the generic column sorter. It builds each
 * comparator from the factory for this page and wraps it with the sort direction. It also installs
 * SortedComparatorWrapper as the row sort strategy.
 */
package feature.partitions.ui;

import java.util.Comparator;

import jclient.BlotterComponent;
import jclient.OrderRow;
import jclient.record.SpreadCalculator;

import jcolumn.sort.ColumnSorter;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.RowsListener;
import jcolumn.sort.SortRequest;

import jtable.basic.PageColumnModel;

class ColumnSortController extends ColumnSorter {

	final PartitionTableModel	page;

	ColumnSortController(PartitionTableModel page,
	                     BlotterComponent rows,
	                     PageColumnModel columns) {

		super(rows, columns);
		this.page = page;
	}

	/**
	 * Requests the base sorter does not take are passed to the page's orderColumns. The result is
	 * true in every case, handled or not.
	 */
	@Override
	public boolean applySort(SortRequest o) {
		boolean isColumnSet = false;
		if (super.applySort(o)) {
			isColumnSet = true;
		}
		// let the page order the columns the sorter did not handle
		if (!isColumnSet) {
			page.orderColumns(o);
		}
		return true;
	}

	@Override
	protected void sort(ComparatorFactory factory,
	                 boolean asc,
	                 SpreadCalculator spreadCalc,
	                 RowsListener listener) {
		super.sort(factory, asc, spreadCalc, listener);
	}

	/**
	 * The factory's comparator for this page is wrapped in MissingContractDetailsColumn together
	 * with the ascending flag, so the direction is applied by the wrapper.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Comparator buildComparator(ComparatorFactory f, boolean ascending) {
		Comparator<OrderRow> comparator = f.comparatorFor(page);
		return new MissingContractDetailsColumn(comparator, ascending);

	}

	/**
	 * Hands the strategy this controller and the sorted component, so the list sorter's
	 * comparators stay tied to this controller.
	 */
	@Override
	protected RowSortStrategy createSortStrategy() {
		return new SortedComparatorWrapper(this, getComponent());
	}


}
