package veldaren.table.sparse;

import jclient.Order;
import jclient.OrderRow;

/**
 * The row of a sparse table: one order whose fields are shown as separately placed cells rather
 * than as a table line. Order entry cells treat such rows as editable.
 */
public class SparseRow extends OrderRow {

	public SparseRow() {
		super();
	}

	public SparseRow(Order order) {
		super(order);
	}
}
