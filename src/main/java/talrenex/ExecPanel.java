package talrenex;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel of an execution table whose columns the user switches on and off: the table shows the
 * enabled columns of the collection, in the collection's order.
 */
public class ExecPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTable table;
	private final ExecTableColumnCollection columns;

	public ExecPanel(JTable table, ExecTableColumnCollection columns) {
		super(new BorderLayout());
		this.table = table;
		this.columns = columns;
		this.table.setAutoCreateColumnsFromModel(false);
		add(new JScrollPane(table), BorderLayout.CENTER);
		showEnabledColumns();
	}

	/** Rebuilds the table's columns from the enabled columns; a column's model index is its place in the collection. */
	private void showEnabledColumns() {
		TableColumnModel cm = table.getColumnModel();
		while (cm.getColumnCount() > 0)
			cm.removeColumn(cm.getColumn(cm.getColumnCount() - 1));
		for (int i = 0; i < columns.getColumnCount(); i++) {
			ColumnInfo info = columns.getAllColumnAt(i);
			if (!info.isEnabled())
				continue;
			TableColumn column = new TableColumn(i, info.getWidth() > 0 ? info.getWidth() : 75);
			column.setHeaderValue(info.getName());
			column.setIdentifier(info);
			cm.addColumn(column);
		}
	}

	/**
	 * A column was switched on or off by the action, moving from one index of the collection to
	 * the other: the table shows the enabled columns again, and the toggled one is scrolled into view.
	 */
	static void columnToggled(ExecPanel panel, ColumnToggleAction action, int from, int to) {
		panel.showEnabledColumns();
		TableColumnModel cm = panel.table.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			if (cm.getColumn(i).getModelIndex() == to && action.column.isEnabled()) {
				panel.table.scrollRectToVisible(panel.table.getCellRect(0, i, true));
				break;
			}
		}
		panel.revalidate();
		panel.repaint();
	}
}
