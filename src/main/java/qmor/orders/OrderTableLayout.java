package qmor.orders;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Sizes the two columns of an order details table and keeps indexes inside a range. */
final class OrderTableLayout {

    private OrderTableLayout() {
    }

    /** The value, moved into [min, max]. */
    static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The width the table has to lay out; its preferred width before it is shown. */
    static int getColumnWidth(JTable table) {
        int width = table.getWidth();
        return width > 0 ? width : table.getPreferredSize().width;
    }

    /**
     * The source column takes the width of its widest text plus the padding, the field column the
     * rest of the width. The table asks for the height of its rows, at most maxRows of them.
     * With keepWidth the table's current width is kept.
     */
    static void layoutColumns(JTable table, int width, int padding, int maxRows, boolean keepWidth) {
        if (table.getColumnCount() < 2) {
            return;
        }
        int source = 0;
        TableColumn sourceColumn = table.getColumnModel().getColumn(OrderTable2.SOURCE_COLUMN);
        for (int row = 0; row < table.getRowCount(); row++) {
            TableCellRenderer renderer = table.getCellRenderer(row, OrderTable2.SOURCE_COLUMN);
            Component c = table.prepareRenderer(renderer, row, OrderTable2.SOURCE_COLUMN);
            source = Math.max(source, c.getPreferredSize().width);
        }
        source = Math.min(source + 2 * padding, width / 2);
        sourceColumn.setPreferredWidth(source);
        table.getColumnModel().getColumn(OrderTable2.FIELD_COLUMN).setPreferredWidth(Math.max(0, width - source));
        int rows = Math.min(table.getRowCount(), maxRows);
        int height = rows * (table.getRowHeight() + table.getRowMargin());
        table.setPreferredScrollableViewportSize(new Dimension(keepWidth ? getColumnWidth(table) : width, height));
        table.revalidate();
    }
}
