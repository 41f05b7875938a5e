/*
 * Header renderer for the expiry column that ignores the cell value and shows a label from the
 * expiry formatter, chosen by whether the column groups by expiry and by the short form flag.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;

import jtable.basic.HeaderCellRenderer;
import trader.common.exp2ltd.ExpiryLabelFormatter;

class ExpiryCellRenderer extends HeaderCellRenderer {

    final ExpiryColumn column;
    final boolean      useShortForm;

    ExpiryCellRenderer(ExpiryColumn column, boolean useShortForm)
    {
        this.column       = column;
        this.useShortForm = useShortForm;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        boolean groupByExpiry = ExpiryColumn.isGroupByExpiry(column);

        // The formatter receives the inverse of the grouping flag, and the cell's own value is
        // never used.
        return super.getTableCellRendererComponent(table, ExpiryLabelFormatter.format(!groupByExpiry, useShortForm).getText(), isSelected, hasFocus, row, col);
    }

}
