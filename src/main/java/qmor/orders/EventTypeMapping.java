package qmor.orders;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jcolumn.Column;

/**
 * The cells of an order details table: one row per column of the order, its header in the source
 * column and its value for the order in the field column.
 */
class EventTypeMapping extends AbstractTableModel {

    private final OrderTableContext context;
    private final List<Column> columns = new ArrayList<>();

    EventTypeMapping(OrderTableContext context, List<Column> columns) {
        this.context = context;
        if (columns != null) {
            this.columns.addAll(columns);
        }
    }

    /** Lists the columns, in order. */
    void setColumns(List<Column> columns) {
        this.columns.clear();
        if (columns != null) {
            this.columns.addAll(columns);
        }
        fireTableDataChanged();
    }

    /** The column the table row shows; null outside the rows. */
    Column getColumnAt(int row) {
        return row >= 0 && row < columns.size() ? columns.get(row) : null;
    }

    @Override
    public int getRowCount() {
        return columns.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Column c = getColumnAt(row);
        if (c == null) {
            return null;
        }
        return column == OrderTable2.SOURCE_COLUMN ? c.getHeaderText() : c.getValue(context.getRow());
    }

    /** Only the field column of a column the order may edit. */
    @Override
    public boolean isCellEditable(int row, int column) {
        Column c = getColumnAt(row);
        return column == OrderTable2.FIELD_COLUMN && c != null && context.getRenderContext() != null
                && c.getCellEditor() != null && c.canEdit(context.getRenderContext(), context.getRow());
    }

    /** Stores an edited value through the column; the order's observers redraw the table. */
    @Override
    public void setValueAt(Object value, int row, int column) {
        Column c = getColumnAt(row);
        if (c != null && column == OrderTable2.FIELD_COLUMN && context.getRenderContext() != null) {
            c.setValue(context.getRenderContext(), context.getRow(), value);
            fireTableRowsUpdated(row, row);
        }
    }

    /** Passes a click on a field cell to its column. */
    void handleMouseEvent(int row, int column, MouseEvent event) {
        Column c = getColumnAt(row);
        if (c != null && column == OrderTable2.FIELD_COLUMN && context.getRenderContext() != null) {
            c.onMouseClick(context.getRenderContext(), context.getRow(), event);
        }
    }
}
