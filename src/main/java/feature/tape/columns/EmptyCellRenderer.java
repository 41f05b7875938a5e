/*
 * Renders header-style cells whose text is the value's string form. In tables whose model is a
 * CellContext, the text is blanked when the trailing column sits right after the leading column in
 * view order. Column alignment comes from resolveAlignment.
 */
package feature.tape.columns;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import cybezo.settings.TimeSalesColumnId;
import cybezo.settings.TimeSalesConfig;

import jtable.basic.CellContext;
import jtable.basic.HeaderCellRenderer;

public class EmptyCellRenderer extends HeaderCellRenderer {
    public EmptyCellRenderer() {
        if (TimeSalesConfig.current() != null) {
            putClientProperty("noDistinctFg", true);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, formatCellText(table, value), isSelected, hasFocus, row, column);
    }

    // Blanks the text when the trailing column sits directly after the leading one.
    protected String formatCellText(JTable jTable, Object v) {
        // v must not be null, since its string form is taken before any other check.
        String val = v.toString();
        if (!(jTable.getModel() instanceof CellContext)) {
            return val;
        }
        TableColumnModel cm = jTable.getColumnModel();
        int lastMinMarketPosT = -1;
        int lastMinMarketPost = -1;
        // Column model indexes are view positions, so this finds where the columns sit after any
        // reordering. If an id appears twice, the later position wins, and columns without Integer
        // identifiers are skipped.
        for (int column = 0; column < cm.getColumnCount(); column++) {
            TableColumn tableColumn = cm.getColumn(column);
            if (tableColumn.getIdentifier() instanceof Integer) {
                int identifier = (Integer) tableColumn.getIdentifier();
                if (identifier == TimeSalesColumnId.LEADING_COLUMN.id()) {
                    lastMinMarketPosT = column;
                } else if (identifier == TimeSalesColumnId.TRAILING_COLUMN.id()) {
                    lastMinMarketPost = column;
                }
            }
        }
        // For example, leading at 3 and trailing at 4 blanks the text, while trailing at 5 keeps
        // it. With no leading column the position stays -1, so nothing is blanked.
        if (lastMinMarketPosT >= 0 && lastMinMarketPost == lastMinMarketPosT + 1) {
            val = "";
        }
        return val;
    }

    @Override
    protected int getColumnAlignment(JTable table, int columnIndex) {
        return resolveAlignment(table, columnIndex);
    }
}
