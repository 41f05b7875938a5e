package veldaren.table.sparse;

import jclient.Order;

/**
 * A row of a sparse table laid out by an order entry table: the cells of the model show its order,
 * and the table takes the row's data again whenever a new order is set on it.
 */
public class SparseConstants extends SparseRow {

	/** The index of the one row a sparse table shows. */
	public static final int DEFAULT_ROW = 0;

	private final SparseDataModel model;
	private final OrderEntryTable settings;

	public SparseConstants(SparseDataModel model, OrderEntryTable settings) {
		super();
		this.model = model;
		this.settings = settings;
	}

	/** The model whose cells show the row. */
	public SparseDataModel getModel() {
		return model;
	}

	/** The table the row is laid out in. */
	public OrderEntryTable getSettings() {
		return settings;
	}

	/** Shows the order and lets the table take the row's data again. */
	@Override
	public void setOrder(Order order) {
		super.setOrder(order);
		if (settings != null) {
			settings.setRowData(this);
		}
	}
}
