/*
 * Table cell renderer that ignores the value, selection, focus, row and column, and returns
 * whatever component holdingsExpiriesKey.getComponent gives for its owner.
 */
package veldaren.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class FixedCellRenderer implements TableCellRenderer {
	final holdingsExpiriesKey owner;

	FixedCellRenderer(final holdingsExpiriesKey owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		return holdingsExpiriesKey.getComponent(owner);
	}
}
