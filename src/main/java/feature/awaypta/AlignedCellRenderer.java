/*
 * Draws cells like the default table renderer, then forces onto the label a horizontal alignment
 * that is fixed when the renderer is built.
 */
package feature.awaypta;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class AlignedCellRenderer extends DefaultTableCellRenderer {
	private final int alignment;

	/**
	 * Takes a SwingConstants alignment code; AwayPtaTableModel passes 2, 0 and 4 for left, center
	 * and right.
	 */
	AlignedCellRenderer(int i) {
		this.alignment = i;
	}

	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
		Component tableCellRendererComponent = super.getTableCellRendererComponent(jTable, object, isSelected, hasFocus, row, column);
		if (tableCellRendererComponent instanceof JLabel) {
			((JLabel) tableCellRendererComponent).setHorizontalAlignment(this.alignment);
		}
		return tableCellRendererComponent;
	}
}
