/*
 * Renders the scale table's text cells. Every cell starts white on black with the scale-trader
 * font, and rows whose index is below the model's summary row count take the layout's summary
 * colors, so summary rows must sit at the top of the model.
 */
package jclient.scale;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jcolumn.Layout;

class ScaleCellRenderer extends DefaultTableCellRenderer {
	final Layout layout;
	final ScalePanel panel;

	ScaleCellRenderer(ScalePanel panel, Layout layout) {
		this.panel = panel;
		this.layout = layout;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		label.setBackground(Color.black);
		label.setForeground(Color.white);

		if (row < ScalePanel.getModel(this.panel).getSummaryRowCount()) {
			label.setForeground(this.layout.getSummaryForeground());
			label.setBackground(this.layout.getSummaryBackground());
		}

		// Alignment values 2 and 4 are Swing's LEFT and RIGHT constants, so the first column's
		// text is left-aligned and every other column is right-aligned.
		if (column == 0) {
			label.setHorizontalAlignment(2);
		} else {
			label.setHorizontalAlignment(4);
		}

		label.setFont(FontType.SCALE_TRADER.font());
		return label;
	}
}
