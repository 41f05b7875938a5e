package jalrotor.trading;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Measures a table header: as wide as its columns and as high as its tallest column header. */
class HeaderSizer {

    /** The renderer of the column's header: its own, else the header's default. */
    static TableCellRenderer rendererOf(JTableHeader header, TableColumn column) {
        TableCellRenderer renderer = column.getHeaderRenderer();
        return renderer != null ? renderer : header.getDefaultRenderer();
    }

    /** The component that shows the header of the view column. */
    static Component componentOf(JTableHeader header, TableColumn column, int index) {
        TableCellRenderer renderer = rendererOf(header, column);
        return renderer == null ? null
                : renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1, index);
    }

    /** The height of the tallest column header. */
    public int getHeight(JTableHeader header) {
        int height = 0;
        TableColumnModel columns = header.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            Component c = componentOf(header, columns.getColumn(i), i);
            if (c != null) {
                height = Math.max(height, c.getPreferredSize().height);
            }
        }
        return height;
    }

    /** The widths of the columns together, with their margins. */
    public int getWidth(JTableHeader header) {
        TableColumnModel columns = header.getColumnModel();
        int width = 0;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            width += columns.getColumn(i).getPreferredWidth();
        }
        return width + columns.getColumnMargin() * columns.getColumnCount();
    }

    public Dimension getPreferredSize(JTableHeader header) {
        return new Dimension(getWidth(header), getHeight(header));
    }
}
