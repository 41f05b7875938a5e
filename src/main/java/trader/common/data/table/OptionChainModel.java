package trader.common.data.table;

import javax.swing.JTable;

import jcolumn.Layout;

/**
 * The columns of an option chain table: the call columns at the left, an optional middle column
 * (the strike) and the put columns at the right, with the layout they come from and the table
 * that shows them.
 */
public class OptionChainModel {

    private final Layout layout;
    private final ColumnSource callColumns = new ColumnSource();
    private final ColumnSource putColumns = new ColumnSource();
    private TableColumnEntry middleColumn;
    private JTable table;

    public OptionChainModel(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    /** The table showing the chain; null until one is set. */
    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    /** The call columns, left to right. */
    public ColumnSource getCallColumns() {
        return callColumns;
    }

    /** The put columns, left to right. */
    public ColumnSource getPutColumns() {
        return putColumns;
    }

    /** The column between the calls and the puts; null when there is none. */
    public TableColumnEntry getMiddleColumn() {
        return middleColumn;
    }

    public void setMiddleColumn(TableColumnEntry entry) {
        this.middleColumn = entry;
    }

    public int getColumnCount() {
        return callColumns.columnCount() + (middleColumn != null ? 1 : 0) + putColumns.columnCount();
    }

    /** Whether the column at the index is one of the call columns. */
    public boolean isCallColumn(int column) {
        return column >= 0 && column < callColumns.columnCount();
    }

    /** Whether the column at the index is one of the put columns. */
    public boolean isPutColumn(int column) {
        return column >= firstPutColumn() && column < getColumnCount();
    }

    /** The column at the table index: a call column, the middle column or a put column. */
    public TableColumnEntry getColumnEntry(int column) {
        if (isCallColumn(column)) {
            return callColumns.getEntry(column);
        }
        if (middleColumn != null && column == callColumns.columnCount()) {
            return middleColumn;
        }
        if (isPutColumn(column)) {
            return putColumns.getEntry(column - firstPutColumn());
        }
        throw new IndexOutOfBoundsException("Column " + column + " of " + getColumnCount());
    }

    private int firstPutColumn() {
        return callColumns.columnCount() + (middleColumn != null ? 1 : 0);
    }
}
