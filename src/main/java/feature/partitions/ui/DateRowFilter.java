/*
 * Accepts only leaf partition rows that carry an order whose id equals the long value given at
 * construction; every other row, including one without an order, is rejected.
 */
package feature.partitions.ui;

import jclient.OrderRow;

import jtable.row.RowFilter;

class DateRowFilter implements RowFilter {
    final long cutoff;
	final PartitionOrdersPage table;

    DateRowFilter(PartitionOrdersPage owner, long originDate) {
        this.table = owner;
        this.cutoff = originDate;
    }

	@Override
	public boolean accept(OrderRow row) {
		if (!(row instanceof LeafPartitionRow) || row.getOrder() == null || row.getOrder().getId() != this.cutoff) {
			return false;
		} else {
			return true;
		}
	}
}
