package feature.clearing;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the check column of a clearing table that allows several accounts: the box is ticked for
 * checked items and disabled for rows that cannot be chosen or while the column is locked.
 */
class FixedTargetsButton extends JCheckBox implements TableCellRenderer {

	FixedTargetsButton() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
			boolean hasFocus, int row, int column) {
		ClearingModel model = ((ClearingSelectionTable) table).getClearingModel();
		ClearingItem item = model.getItemAt(table.convertRowIndexToModel(row));
		setSelected(item != null && item.isChecked());
		setEnabled(item != null && item.isSelectable() && !model.isCheckColumnLocked());
		ClearingBaseRenderer.applyCellStyle(this, table, row, column);
		return this;
	}
}
