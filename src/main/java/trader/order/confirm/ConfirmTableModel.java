/*
 * Table model with three columns, name, current value and new value, taking every title, list and
 * format from static ConfirmTable accessors on the wrapped model. Rows come from rowCount, and
 * each cell is formatted when the table asks for it.
 */
package trader.order.confirm;

import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;

import jutils.StringUtils;

class ConfirmTableModel extends AbstractTableModel {
	final ConfirmTable model;

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return ConfirmTable.rowCount(model);
	}

	@Override
	public String getColumnName(final int columnIndex) {
		String label= "";

		switch (columnIndex) {
		case 0:
			label= ConfirmTable.nameColumnTitle();
			break;
		case 1:
			label= ConfirmTable.currentColumnTitle();
			break;
		case 2:
			label= ConfirmTable.newColumnTitle();
			break;
		}

		// The value columns get the unit appended when one is set
		if (StringUtils.isNotEmpty(ConfirmTable.unitSuffix(model)) && (columnIndex == 1 || columnIndex == 2))
			label= label + " " + ConfirmTable.unitSuffix(model);

		return label;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// The name column is declared String and both value columns Long, which is the class
		// JTable uses to pick renderers.
		return (columnIndex == 0 ? String.class : Long.class);
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		try {
			switch (columnIndex) {
			case 0:
				return ClientContext.instance().getFormatter().format(ConfirmTable.names(model).get(rowIndex));
			case 1:
				return ConfirmTable.formatValue(ConfirmTable.currentValues(model).get(rowIndex), ConfirmTable.valueFormat(model));
			case 2:
				String cond= ConfirmTable.newValues(model).get(rowIndex);

				// An empty new value falls back to the current one, so an unchanged row, for
				// example current "100" with new "", shows 100 in both columns.
				if (StringUtils.isEmpty(cond))
					cond= ConfirmTable.currentValues(model).get(rowIndex);

				return ConfirmTable.formatValue(cond, ConfirmTable.valueFormat(model));
			default:
				return "";
			}
		} catch (final Exception e) {
			// Any failure, such as a row index past a list's end, shows the error text in that
			// cell instead of throwing into the renderer.
			return ConfirmTable.errorText();
		}
	}

	ConfirmTableModel(final ConfirmTable model)
	{
		this.model= model;
	}
}
