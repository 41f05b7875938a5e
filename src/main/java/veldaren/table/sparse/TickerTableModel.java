package veldaren.table.sparse;

import jcolumn.Layout;
import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;

/**
 * Table model of a ticker: the columns of a ticker layout on one row of cells, kept in step
 * with the column manager of the ticker.
 */
public class TickerTableModel extends SparseDataModel {

    private final SparseColumnManager columnManager;

    public TickerTableModel(SparseTableLayoutStyle style, Layout layout, SparseColumnManager columnManager) {
        super(style, layout, null);
        this.columnManager = columnManager;
    }

    public SparseColumnManager getColumnManager() {
        return columnManager;
    }

    /** Switches to the layout and rebuilds the cells. */
    public void applyLayout(Layout layout) {
        setLayout(layout);
    }

    /** True when no column is shown. */
    public boolean isEmpty() {
        return getRowCount() == 0 || getColumnCount() == 0;
    }
}
