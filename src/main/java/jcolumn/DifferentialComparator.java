package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;

/**
 * Orders rows by the differential value of their orders, smallest first; rows without an order
 * come last.
 */
class DifferentialComparator implements Comparator<OrderRow> {
	private final DifferentialColumn column;

	DifferentialComparator(DifferentialColumn column) {
		this.column = column;
	}

	@Override
	public int compare(OrderRow row1, OrderRow row2) {
		Order order1 = orderOf(row1);
		Order order2 = orderOf(row2);
		if (order1 == null || order2 == null) {
			return order1 == order2 ? 0 : (order1 == null ? 1 : -1);
		}
		return Double.compare(order1.getValue(), order2.getValue());
	}

	private static Order orderOf(OrderRow row) {
		return row != null && row.isOrderRow() ? row.getOrder() : null;
	}

	@Override
	public String toString() {
		return "DifferentialComparator[" + column.getColumnId() + "]";
	}
}
