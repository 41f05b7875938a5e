/*
 * Draws a table cell as one shared, left-aligned, transparent button with the fixed button text, a
 * smaller font than the table's, and the cell styling supplied by the table model.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

class ButtonCellRenderer implements TableCellRenderer {
    private final JButton   button;
    final ComboContext combo;

    public ButtonCellRenderer(ComboContext combo) {
	this.combo = combo;
	button = new JButton(Tags.BUTTON_TEXT.getText());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
	// The same button is returned for every cell, so each call restyles it fully; the model must
	// implement CellContext, and the column is converted to its model index so styling survives
	// column reordering.
	synchronized (table.getTreeLock()) {
	    Font font = table.getFont();
	    button.setFont(ComponentUtils.deriveFont(font, -3));
	    CellContext cc = (CellContext) table.getModel();
	    cc.applyCellStyle(table, button, row, table.convertColumnIndexToModel(col), isSelected, hasFocus);
	    button.setOpaque(false);
	    button.setHorizontalAlignment(SwingConstants.LEFT);
	}

	return button;
    }
}
