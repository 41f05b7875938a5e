package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.Order;
import jclient.OrderRow;
import jtable.layout.LayoutTableView;

/**
 * Renders the cells of the combo order table in a combo cell: the value, and for net-priced
 * orders the debit or credit sign of the row's order.
 */
class ComboOrderCellRenderer implements TableCellRenderer {
	private final ComboCellRenderer cell;

	ComboOrderCellRenderer(ComboCellRenderer cell) {
		this.cell = cell;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		cell.setFont(table.getFont());
		cell.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		cell.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		Order order = null;
		if (table.getModel() instanceof LayoutTableView) {
			Object r = ((LayoutTableView<?>) table.getModel()).getRow(row);
			if (r instanceof OrderRow) {
				order = ((OrderRow) r).getOrder();
			}
		}
		cell.setValue(value, order);
		return cell;
	}
}
