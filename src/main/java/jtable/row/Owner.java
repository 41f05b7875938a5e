package jtable.row;

import jclient.Order;
import jclient.OrderRow;

/**
 * The invisible row at the root of a row tree; it holds no order of its own.
 */
final class Owner extends OrderRow {

	Owner(Order order) {
		super(order);
	}

	@Override
	public String toString() {
		return "ROOT";
	}
}
