/*
 * Orders leaf partition rows by their orders, using the page's row comparator.
 */
package feature.partitions.ui;

import java.util.Comparator;

import jclient.Order;

public class PositionComparator implements Comparator<LeafPartitionRow> {
	@Override
	public int compare(final LeafPartitionRow leafPartitionRow, final LeafPartitionRow leafPartitionRow2) {
        Order order = leafPartitionRow.getOrder();
		int[] array = PartitionTableModel.getFlags();

		Order order2 = leafPartitionRow2.getOrder();
		Order order3 = order;
		// With getFlags non-null, the rows count as equal (0) when either row has no order, so the
		// row comparator only ever sees two non-null orders.
		if (array != null) {
			if (order3 == null) {
				return 0;
			}
        	order3 = order2;
		}

        if(order3 != null) {
            return PartitionOrdersPage.getRowComparator().compare(order, order2);
        }

        return 0;
	}
}
