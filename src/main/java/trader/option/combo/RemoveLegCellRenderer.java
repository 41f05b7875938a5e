/*
 * Header renderer for the remove column that ignores the cell value. When the column matches the
 * table's model it shows the upper-cased remove label; otherwise it shows an empty string.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;

import jtable.basic.HeaderCellRenderer;
import jutils.StringUtils;
import trader.common.tag.Tags;

class RemoveLegCellRenderer extends HeaderCellRenderer {

    final RemoveLegColumn column;

    RemoveLegCellRenderer(RemoveLegColumn column)
    {
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        return super.getTableCellRendererComponent(table, RemoveLegColumn.modelMatches(column, table.getModel())? Tags.REMOVE.getText().toUpperCase() : StringUtils.EMPTY_STRING, isSelected, hasFocus, row, col);
    }

    @Override
    protected int getColumnAlignment(JTable table, int column)
    {
        // For a matching model the alignment is fixed at 2; any other model keeps the base
        // renderer's alignment.
        if(RemoveLegColumn.modelMatches(this.column, table.getModel()))
            return 2;

        return super.getColumnAlignment(table, column);
    }

}
