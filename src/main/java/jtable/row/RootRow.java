package jtable.row;

import jclient.Order;
import jclient.OrderRow;

/**
 * The invisible row at the root of a row tree; it holds no order of its own.
 */
final class RootRow extends OrderRow {

	RootRow(Order order) {
		super(order);
	}

	@Override
	public String toString() {
		return "ROOT";
	}
}
