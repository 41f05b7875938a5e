package feature.optionseries;

import java.awt.Component;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jtable.basic.AutoResizer;
import jtable.basic.PageColumnModel;

/**
 * Sizes the columns of an option series table to their headers: each column gets at least the
 * width its header needs, through the table's own width rules (stored widths only grow, and
 * separators keep their width).
 */
class HeaderPanel extends AutoResizer {

    private final OptionSeriesTable table;
    private final PageColumnModel columnModel;

    HeaderPanel(OptionSeriesTable table, PageColumnModel columnModel) {
        super(table);
        this.table = table;
        this.columnModel = columnModel;
    }

    /** The column page the sizes are taken for. */
    PageColumnModel getColumnModel() {
        return columnModel;
    }

    @Override
    public void resize() {
        JTableHeader header = table.getTableHeader();
        if (header == null) {
            return;
        }
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : header.getDefaultRenderer();
            Component c = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i);
            int width = table.adjustedIdealWidth(i, c.getPreferredSize().width);
            if (column.getPreferredWidth() < width) {
                column.setPreferredWidth(width);
            }
        }
    }
}
