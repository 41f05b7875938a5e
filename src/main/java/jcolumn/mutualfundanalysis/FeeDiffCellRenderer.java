/*
 * Header renderer for the fee-difference column. It draws the base sort header in a bold font with
 * a size offset of -2, in black on yellow, taking both colors from
 * MutualFundAnalysisFeeDiffColumn, which keeps a single instance of this renderer.
 */
package jcolumn.mutualfundanalysis;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import jcolumn.Column;
import jcolumn.sort.SortRenderer;

import jutils.StringUtils;

import trader.common.ComponentUtils;

final class FeeDiffCellRenderer extends SortRenderer {
    FeeDiffCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Style 1 is Font.BOLD; the size offset is applied to this bold copy.
        Font font = table.getFont().deriveFont(1);
        c.setFont(ComponentUtils.withSizeOffset(font, -2));
        Column.setForegroundColor(c, MutualFundAnalysisFeeDiffColumn.foregroundColor);
        Column.setBackgroundColor(c, MutualFundAnalysisFeeDiffColumn.backgroundColor);
        if (check == null) {
            StringUtils.setEnabled(StringUtils.isEnabled());
        }

        return c;
    }
}
