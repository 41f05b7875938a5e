/*
 * Header renderer that always passes an empty string in place of the cell value, so the indicator
 * cell keeps header styling without any text.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;

import jtable.basic.HeaderCellRenderer;

class DelayedFrozenIndicatorRenderer extends HeaderCellRenderer {
    final DelayedFrozenIndicatorColumn column;

    DelayedFrozenIndicatorRenderer(DelayedFrozenIndicatorColumn column) {
	this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
    }
}
