package jcolumn.mutualfundanalysis;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import jcolumn.Column;
import jcolumn.sort.SortRenderer;

import trader.common.ComponentUtils;

/**
 * Header renderer the fund-analysis columns share: the title in bold, two points smaller than the
 * table font, aligned like the column that created it.
 */
final class ColumnRenderer extends SortRenderer {
    private final Column column;

    ColumnRenderer(Column column) {
        this.column = column;
        setHorizontalAlignment(column.getAlignment());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        c.setFont(ComponentUtils.withSizeOffset(table.getFont().deriveFont(Font.BOLD), -2));
        setHorizontalAlignment(column.getAlignment());
        return c;
    }
}
