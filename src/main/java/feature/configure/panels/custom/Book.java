package feature.configure.panels.custom;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import jfix.ColumnFilter;

/**
 * The table of a product group definition: a row per group and a column per product type, each
 * product type chosen for one group, with a radio button where the group supports the type.
 */
class Book {

    /** The rows and product type columns of the table, after the group name column. */
    static final class Model extends AbstractTableModel {
        private final List<DateFormatContext> rows = new ArrayList<>();
        private final List<ClosePriceExplanationColumn> columns = new ArrayList<>();

        Model(List<DateFormatContext> rows, ColumnFilter[] products) {
            if (rows != null) {
                this.rows.addAll(rows);
            }
            if (products != null) {
                for (ColumnFilter product : products) {
                    columns.add(new ClosePriceExplanationColumn(product));
                }
            }
        }

        /** The product type column at the table column; null for the group name column. */
        ClosePriceExplanationColumn columnAt(int column) {
            return column <= 0 || column > columns.size() ? null : columns.get(column - 1);
        }

        DateFormatContext rowAt(int row) {
            return rows.get(row);
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return columns.size() + 1;
        }

        @Override
        public String getColumnName(int column) {
            ClosePriceExplanationColumn definition = columnAt(column);
            return definition == null ? "" : definition.toString();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : Boolean.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            DateFormatContext context = rows.get(row);
            ClosePriceExplanationColumn definition = columnAt(column);
            if (definition == null) {
                return context.toString();
            }
            return Boolean.valueOf(context.isSelected(definition.supportedProduct()));
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            ClosePriceExplanationColumn definition = columnAt(column);
            return definition != null && rows.get(row).supports(definition);
        }

        /** Choosing a product type for a group takes it from the other groups. */
        @Override
        public void setValueAt(Object value, int row, int column) {
            ClosePriceExplanationColumn definition = columnAt(column);
            if (definition == null || !Boolean.TRUE.equals(value)) {
                return;
            }
            ColumnFilter product = definition.supportedProduct();
            for (int i = 0; i < rows.size(); i++) {
                DateFormatContext context = rows.get(i);
                if (context.supports(definition)) {
                    context.setSelected(product, i == row);
                }
            }
            fireTableDataChanged();
        }
    }

    private final Model model;
    private final JTable table;

    Book(List<DateFormatContext> rows, ColumnFilter[] products) {
        model = new Model(rows, products);
        table = new JTable(model);
        for (int column = 1; column < model.getColumnCount(); column++) {
            table.getColumnModel().getColumn(column).setCellEditor(new RadioCellEditor(this, column));
        }
    }

    Model model() {
        return model;
    }

    JTable getTable() {
        return table;
    }
}
