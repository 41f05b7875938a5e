package jclient.scale;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.Order;

/**
 * The table of the scale panel: first a total row for each contract and side, then one row for
 * each scale order. Column 1 holds the fill progress as a ScaleProgress.
 */
class ScaleTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Position", "Bought", "Sold", "Filled", "Total", "Remaining",
			"Side", "Other Side" };

	private final ScalePositions positions = new ScalePositions();

	ScaleTableModel() {
		positions.setChangeListener(e -> SwingUtilities.invokeLater(this::fireTableDataChanged));
	}

	/** Only scale orders take part in the scale trader. */
	static boolean accepts(Order order) {
		return order != null && order.isScale();
	}

	/** Counts the order in its contract's totals; orders that are not scale orders are left out. */
	void addOrder(Order order) {
		if (accepts(order)) {
			positions.register(order);
		}
	}

	void clear() {
		positions.reset();
		fireTableDataChanged();
	}

	/** The total rows come first. */
	int getSummaryRowCount() {
		return positions.rowCount();
	}

	@Override
	public int getRowCount() {
		return positions.rowCount() + positions.orderCount();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		boolean aggregated = row < getSummaryRowCount();
		int index = aggregated ? row : row - getSummaryRowCount();
		switch (column) {
		case 0:
			return positions.getDisplayName(index, aggregated);
		case 1:
			return positions.getProgress(index, aggregated);
		case 2:
			return positions.getValueB(index, aggregated);
		case 3:
			return positions.getPriceD(index, aggregated);
		case 4:
			return positions.getPriceE(index, aggregated);
		case 5:
			return positions.getPriceF(index, aggregated);
		case 6:
			return positions.getOrderTypeA(index, aggregated);
		default:
			return positions.getOrderTypeB(index, aggregated);
		}
	}
}
