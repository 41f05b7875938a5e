/*
 * Comparator for partition table rows that keeps TrailerRow rows out of the regular ordering. With
 * getFlags non-null, two ordinary rows go to the wrapped comparator. If either row is a
 * TrailerRow, the order comes from PartitionTableModel.compareRows with true instead.
 */
package feature.partitions.ui;

import java.util.Comparator;

import jclient.TableRow;

class PartitionRowComparator implements Comparator<TableRow> {
	final Comparator delegate;
	final SortedComparatorWrapper owner;

	PartitionRowComparator( SortedComparatorWrapper wrapper, final Comparator comparator) {
		this.owner = wrapper;
		this.delegate = comparator;
	}

	@Override
	public int compare(final TableRow tableRow, final TableRow tableRow2) {
		int[] array = PartitionTableModel.getFlags();
		// Without a flags array, the result is 1 when the first row is a TrailerRow and 0
		// otherwise.
		int b = tableRow instanceof TrailerRow ? 1 : 0;
		if(array != null) {
			if(b == 0) {
				b = tableRow2 instanceof TrailerRow ? 1 : 0;
                if(array == null) {
                    return b;
                }
        
                if(b == 0) {
                    int compare = delegate.compare(tableRow, tableRow2);
                    return compare;
                }
			}
			
			b = PartitionTableModel.compareRows(tableRow, tableRow2, true);
		}
		return b;
	}
}
