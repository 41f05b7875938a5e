package com.ib.nia.omed.view.seriesnav;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the dividend view's values: numbers right aligned with the view's decimal
 * places, other values as text. Cells are shown disabled while the view takes automatic values.
 */
class DividendCellRenderer extends DefaultTableCellRenderer {

	/** Decimal places the amounts and ratios are shown with. */
	static final int DECIMAL_PLACES = 4;

	private final DividendSeriesView view;

	DividendCellRenderer(DividendSeriesView view) {
		this.view = view;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object shown = value instanceof Number
				? DoubleInputField.formatValue(Double.valueOf(((Number) value).doubleValue()), DECIMAL_PLACES)
				: value;
		Component c = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
		c.setEnabled(view.getItem() == null || view.getItem().isActive());
		return c;
	}
}
