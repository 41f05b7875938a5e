package feature.bot;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.row.BaseRowTable;

/**
 * The hidden table a quote fetch reads its values through: the columns of its layout over the row
 * bound to it, which follows the contract. It is never shown, so it keeps the resize strategy and
 * floating flag only for what asks for them.
 */
public class QuoteRowTable extends BaseRowTable {

    private final ColumnResizeStrategy resizeStrategy;
    private final boolean floatingTable;

    public QuoteRowTable(Layout layout, ColumnResizeStrategy strategy, boolean floatingTable) {
        super();
        this.resizeStrategy = strategy == null ? ColumnResizeStrategy.DEFAULT : strategy;
        this.floatingTable = floatingTable;
        setLayout(layout);
    }

    public ColumnResizeStrategy getResizeStrategy() {
        return resizeStrategy;
    }

    public boolean isFloatingTable() {
        return floatingTable;
    }

    /** The number of columns of the layout. */
    @Override
    public int getColumnCount() {
        Layout layout = getLayout();
        return layout == null ? 0 : layout.getColumnCount();
    }

    /** The layout's column at the index; the same for every row. */
    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        Layout layout = getLayout();
        return layout != null && column >= 0 && column < layout.getColumnCount() ? layout.getColumn(column) : null;
    }

    /** Deactivates the rows, so they stop following their data, before the table goes. */
    @Override
    public void destroy() {
        for (int i = 0; i < getRowCount(); ++i) {
            OrderRow row = getRow(i);
            if (row != null) {
                row.deactivate();
            }
        }
        super.destroy();
    }
}
