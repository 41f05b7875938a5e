package trader.option.combo;

import javax.swing.JTable;

import jcolumn.Layout;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTable;

/**
 * How the combo order table sizes its columns: they share the table's width, and a width the
 * user sets is kept in the layout and makes the panel lay out again.
 */
class ComboColumnSizing extends ColumnResizeStrategy {
	final ComboOrderPanel owner;

	ComboColumnSizing(ComboOrderPanel owner) {
		super("COMBO_ORDER", JTable.AUTO_RESIZE_ALL_COLUMNS, false);
		this.owner = owner;
	}

	@Override
	public void apply(LayoutTable table, Layout layout, int index, int width) {
		super.apply(table, layout, index, width);
		owner.revalidate();
	}
}
