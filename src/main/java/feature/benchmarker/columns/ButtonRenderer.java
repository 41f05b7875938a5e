package feature.benchmarker.columns;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import feature.mdbuttons.MdButtonsView;
import feature.mdbuttons.PermissionButton;

/**
 * Draws a cell of the index change column as the column's market data button, in the colours of
 * the cell; before the column made its button it draws an empty cell.
 */
class ButtonRenderer implements TableCellRenderer {
	final BenchmarkerComparisonIndexPctColumn column;
	private final DefaultTableCellRenderer empty = new DefaultTableCellRenderer();

	ButtonRenderer(BenchmarkerComparisonIndexPctColumn column) {
		this.column = column;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col) {
		MdButtonsView model = BenchmarkerComparisonIndexPctColumn.getButtonModel(column);
		PermissionButton<?> button = model == null ? null : model.getButton();
		if (button == null) {
			return empty.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
		}
		button.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		button.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		button.setVisible(true);
		return button;
	}
}
