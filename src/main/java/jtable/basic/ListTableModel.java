package jtable.basic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of rows of type T, one row per element. Without column names of its own
 * it has a single column that shows each row itself.
 */
public class ListTableModel<T> extends AbstractTableModel implements Iterable<T> {

    private static final long serialVersionUID = 1L;

    private final List<T> rows = new ArrayList<>();
    private final String[] columnNames;

    public ListTableModel(String... columnNames) {
        this.columnNames = columnNames == null || columnNames.length == 0 ? new String[] {""} : columnNames.clone();
    }

    /** Appends the row and tells the table. */
    public void addRow(T row) {
        rows.add(row);
        int index = rows.size() - 1;
        fireTableRowsInserted(index, index);
    }

    public T getRow(int index) {
        return rows.get(index);
    }

    public List<T> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public void clear() {
        if (!rows.isEmpty()) {
            int last = rows.size() - 1;
            rows.clear();
            fireTableRowsDeleted(0, last);
        }
    }

    @Override
    public Iterator<T> iterator() {
        return getRows().iterator();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /** The value of the row in the column: the row itself unless a subclass shows its parts. */
    protected Object getValue(T row, int column) {
        return row;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getValue(rows.get(rowIndex), columnIndex);
    }
}
