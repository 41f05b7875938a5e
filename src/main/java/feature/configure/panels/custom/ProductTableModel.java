package feature.configure.panels.custom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jfix.ColumnFilter;

/**
 * Table model of a product universe: a row per product group, the group column first and then a
 * check column per product type.
 *
 * @param <R> the rows
 */
public abstract class ProductTableModel<R extends ProductRow> extends AbstractTableModel {

    private final List<R> rows = new ArrayList<>();
    private final List<ColumnDefinition> columns = new ArrayList<>();

    /** A model with the group column and one column per product type. */
    protected ProductTableModel(ColumnFilter[] products) {
        columns.add(ColumnDefinition.group());
        if (products != null) {
            for (ColumnFilter product : products) {
                columns.add(ColumnDefinition.product(product));
            }
        }
    }

    /** Whether the row's group includes the product type. */
    protected abstract boolean isSelected(R row, ColumnFilter product);

    /** Includes the product type in the row's group or leaves it out. */
    protected abstract void setSelected(R row, ColumnFilter product, boolean selected);

    /** Whether the user may change the row's choice of the product type. */
    protected boolean isEditable(R row, ColumnFilter product) {
        return true;
    }

    public List<R> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public R getRow(int index) {
        return rows.get(index);
    }

    /** Shows the rows instead of the current ones. */
    public void setRows(List<? extends R> newRows) {
        rows.clear();
        if (newRows != null) {
            rows.addAll(newRows);
        }
        fireTableDataChanged();
    }

    public ColumnDefinition getColumnDefinition(int column) {
        return columns.get(column);
    }

    public List<ColumnDefinition> getColumnDefinitions() {
        return Collections.unmodifiableList(columns);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column).getTitle();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columns.get(column).columnType() == ColumnDefinition.ColumnType.GROUP ? String.class : Boolean.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int column) {
        R row = rows.get(rowIndex);
        ColumnDefinition definition = columns.get(column);
        if (definition.columnType() == ColumnDefinition.ColumnType.GROUP) {
            return row.getName();
        }
        return Boolean.valueOf(isSelected(row, definition.supportedProduct()));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int column) {
        ColumnDefinition definition = columns.get(column);
        return definition.columnType() == ColumnDefinition.ColumnType.PRODUCT
                && isEditable(rows.get(rowIndex), definition.supportedProduct());
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int column) {
        ColumnDefinition definition = columns.get(column);
        if (definition.columnType() != ColumnDefinition.ColumnType.PRODUCT || !(value instanceof Boolean)) {
            return;
        }
        setSelected(rows.get(rowIndex), definition.supportedProduct(), ((Boolean) value).booleanValue());
        fireTableCellUpdated(rowIndex, column);
    }
}
