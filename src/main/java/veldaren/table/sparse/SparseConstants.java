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

	/** The renderer that draws the row: it applies the row's font style to the component. */
	protected jclient.RowRenderer createRowRenderer() {
		return (row, selected, component) -> component.setFont(component.getFont().deriveFont(getFontStyle()));
	}

	/** Destroys the row; the index is the one it had in its table, -1 when it was in none. */
	public void destroy(int rowIndex) {
		destroy();
	}

	/** The session the row's data comes from. */
	public jclient.ClientContext getClient() {
		return jclient.ClientContext.getInstance();
	}

	/** Lets the table take the row's data again, as setOrder does. */
	public void refreshRows() {
		if (settings != null) {
			settings.setRowData(this);
		}
	}

	/** The model whose cells show the row, as getModel(). */
	public SparseDataModel getSparseDataModel() {
		return getModel();
	}
}
