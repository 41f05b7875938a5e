/*
 * Static helpers for table sizing: the largest rendered cell size, a column model built from a
 * column list, and the visible area available to a table.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class TableSizeUtils {
    /**
     * With flags present, every cell is rendered unselected and unfocused, and the widest width
     * and tallest height are tracked separately, starting from _initialSize. For example, a start
     * of 50x16 with cells of 80x18 and 40x20 gives 80x20. A table with no rows returns
     * _initialSize unchanged, and without flags at most cell (0,0) is measured. The cost grows
     * with rows times columns.
     */
    public static Dimension computeMaxSize(JTable table, Dimension _initialSize) {
        int maxWidth = _initialSize.width;
        int[] cellFlags = CellContext.getFlags();
        int maxHeight = _initialSize.height;
        int i = 0;

        while (i < table.getColumnCount()) {
            for (int j = 0; j < table.getRowCount(); ++j) {
                TableCellRenderer tableCellRenderer = table.getCellRenderer(j, i);
                Component component = tableCellRenderer.getTableCellRendererComponent(table, table.getValueAt(j, i), false, false, j, i);
                maxWidth = Math.max(maxWidth, component.getPreferredSize().width);
                maxHeight = Math.max(maxHeight, component.getPreferredSize().height);
                if (cellFlags == null) break;
            }

            ++i;
            if (cellFlags == null) break;
        }
        return new Dimension(maxWidth, maxHeight);
    }

    public static TableColumnModel createColumnModel(List<? extends IColumn<?, ?>> list, ArIColumn.IdentifierMethod identifierMethod) {
        ColumnLayout2 tableColumns = new ColumnLayout2();
        tableColumns.addAll(list);
        return tableColumns.toColumnModelBy(identifierMethod);
    }

    public static Dimension getViewportSize(JTable jTable) {
        int width;
        int height;
        // Uses the enclosing scroll pane's viewport; with flags present and no scroll pane, the
        // table's own size is used instead.
        JScrollPane jScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, jTable);
        int[] cellFlags = CellContext.getFlags();
        if (cellFlags != null && jScrollPane == null) {
            width = jTable.getWidth();
            height = jTable.getHeight();
        } else {
            width = jScrollPane.getViewport().getWidth();
            height = jScrollPane.getViewport().getHeight();
        }
        return new Dimension(width, height);
    }

    /**
     * Throws even when called through reflection, so the class is never instantiated.
     */
    private TableSizeUtils() {
        throw new AssertionError();
    }
}
