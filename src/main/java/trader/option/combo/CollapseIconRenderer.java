/*
 * Header renderer that always passes an empty string in place of the cell value, so the cell keeps
 * the base header styling but shows no text.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;

import jtable.basic.HeaderCellRenderer;

class CollapseIconRenderer extends HeaderCellRenderer {
    final CollapseIconColumn column;

    CollapseIconRenderer(CollapseIconColumn column) {
	this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
    }
}
