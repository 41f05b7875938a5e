package jclient;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** A label renderer of a table column that can tell how wide the column must be to show its cells. */
public class ColumnCellRenderer extends DefaultTableCellRenderer {

    private static final int MARGIN = 4;

    /** The width the column needs; by default the width of its widest cell or header. */
    public int getColumnWidth(JTable table, int column) {
        return calculateColumnWidth(table, column);
    }

    /** The widest preferred width among the column's header and the cells this renderer draws, plus a margin. */
    protected int calculateColumnWidth(JTable table, int column) {
        int width = 0;
        TableColumn tc = table.getColumnModel().getColumn(column);
        TableCellRenderer header = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer()
                : table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
        if (header != null) {
            Component c = header.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
            width = c.getPreferredSize().width;
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            Component c = getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        return width + MARGIN + table.getIntercellSpacing().width;
    }
}
