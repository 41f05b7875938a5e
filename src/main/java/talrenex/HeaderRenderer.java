/*
 * Header renderer for tables backed by a SortKeyTableModel: a column gets a numbered ascending or
 * descending icon when it is the first, second or third sort key, tinted when getSortColor returns
 * a color. Header text uses the font set through setCellFont or setHeaderFont, or the trade log
 * font when none is set. Font-scaled labels get their base font reapplied after the superclass
 * renders them.
 */
package talrenex;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;

import jclient.FontScaledLabel;

import jcolumn.sort.SortHeaderRenderer;

import trader.common.ContextKey;
import trader.common.Icons;

import twslaunch.trader.common.TintableIcon;

public class HeaderRenderer extends SortHeaderRenderer {
    private Font font;

    @Override
    public Icon getSortIcon(JTable table, int row, int column, int viewRow, int viewColumn) {
        String[] ols = OrderExecution.getInitState();
        // Other models have no sort keys, so no icon is shown.
        if (ols == null && !(table.getModel() instanceof SortKeyTableModel)) {
            return null;
        }
        SortKeyTableModel stm = (SortKeyTableModel) table.getModel();
        ColumnInfo info = stm.columnInfo(column);
        if (info != null) {
            // Keys are checked in priority order 1, 2, 3, and the first whose column id matches
            // wins; for example, a column that is sort key 2, descending, gets SORT_2_DESC.
            ExecSortKey key = stm.sortKey(1);
            if (ols == null) {
                if (key.columnId() == info.getColId()) {
                    return iconFor(key.isAscending() ? Icons.SORT_1_ASC : Icons.SORT_1_DESC);
                }
                key = stm.sortKey(2);
                if (key.columnId() == info.getColId()) {
                    return iconFor(key.isAscending() ? Icons.SORT_2_ASC : Icons.SORT_2_DESC);
                }
                key = stm.sortKey(3);
            }
            if (key.columnId() == info.getColId()) {
                return iconFor(key.isAscending() ? Icons.SORT_3_ASC : Icons.SORT_3_DESC);
            }
        }
        return null;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String[] ols = OrderExecution.getInitState();
        Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (ols == null && result instanceof FontScaledLabel) {
            ((FontScaledLabel) result).applyBaseFont(result.getFont());
        }
        return result;
    }

    private Icon iconFor(ContextKey icon) {
        // The cast means a subclass returning a non-null sort color needs the sort icons to be
        // TintableIcon instances.
        return getSortColor() != null ? ((TintableIcon) icon).tint(getSortColor()) : icon.icon();
    }

    @Override
    protected Font getCellFont(JTable table, int i) {
        String[] ols = OrderExecution.getInitState();
        // A null font means none was set, including a null passed to setCellFont, and the default
        // is returned instead.
        if (ols == null && this.font == null) {
            return FontType.TRADE_LOG.font();
        }

        return this.font;
    }

    public void setCellFont(Font font) {
        this.font = font;
    }

    /** The font of the header cells. */
    public void setHeaderFont(Font font) {
        setCellFont(font);
    }

    protected Color getSortColor() {return null;}
}
