/*
 * Sorts a list of blotter rows with comparators that are specific to partitions.
 */
package feature.partitions.ui;

import java.util.Comparator;

import jclient.BlotterComponent;
import jclient.TableRow;

import jcolumn.sort.ListSorter;

class SortedComparatorWrapper extends ListSorter {

	final ColumnSortController sorter;

	SortedComparatorWrapper(ColumnSortController sorter, BlotterComponent main) {
		super(main);
		this.sorter = sorter;
	}

	/**
	 * The list sorter's comparator is wrapped in PartitionRowComparator, which is given this
	 * sorter, so every comparison goes through the partition row rules.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Comparator<TableRow> createComparator(
			@SuppressWarnings("rawtypes") Comparator comp) {
		Comparator<TableRow> comparator = super.createComparator(comp);
		return new PartitionRowComparator(this, comparator);
	}
}
