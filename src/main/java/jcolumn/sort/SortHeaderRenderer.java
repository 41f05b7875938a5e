package jcolumn.sort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header cell renderer that shows the column title with an icon for the column's sort: by default
 * the look and feel's ascending or descending arrow when the table's row sorter sorts by the
 * column. Subclasses choose their own icons and fonts.
 */
public class SortHeaderRenderer extends DefaultTableCellRenderer {

    private Color sortColor;

    public SortHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.LEADING);
    }

    /** The colour sort icons are tinted with; null for the icons' own colours. */
    protected Color getSortColor() {
        return sortColor;
    }

    public void setSortColor(Color sortColor) {
        this.sortColor = sortColor;
    }

    /** The font of the header cell of the model column: the header's font. */
    protected Font getCellFont(JTable table, int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        return header != null ? header.getFont() : UIManager.getFont("TableHeader.font");
    }

    /** The icon for the sort of the model column, null when the table is not sorted by it. */
    public Icon getSortIcon(JTable table, int row, int column, int viewRow, int viewColumn) {
        RowSorter<?> sorter = table == null ? null : table.getRowSorter();
        if (sorter == null) {
            return null;
        }
        List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
        if (!keys.isEmpty() && keys.get(0).getColumn() == column) {
            SortOrder order = keys.get(0).getSortOrder();
            if (order == SortOrder.ASCENDING) {
                return UIManager.getIcon("Table.ascendingSortIcon");
            }
            if (order == SortOrder.DESCENDING) {
                return UIManager.getIcon("Table.descendingSortIcon");
            }
        }
        return null;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        int modelColumn = table == null || column < 0 ? column : table.convertColumnIndexToModel(column);
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
        }
        setFont(getCellFont(table, modelColumn));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setIcon(getSortIcon(table, row, modelColumn, row, column));
        return this;
    }
}
