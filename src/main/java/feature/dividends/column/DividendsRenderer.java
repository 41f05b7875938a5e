/*
 * Shared renderer for dividend table cells that colors each unselected cell with theme colors,
 * according to whether the table allows editing that cell. While no marker is set it returns
 * itself without refreshing text or colors.
 */
package feature.dividends.column;

import java.awt.Component;

import javax.swing.JTable;

import jtable.basic.TextRenderer;

import veldaren.plaf.ThemeManager;

public class DividendsRenderer extends TextRenderer {
    /**
     * Every cell is drawn by this one instance, so each call must reset any state that the
     * previous cell left behind.
     */
    public static final DividendsRenderer INSTANCE = new DividendsRenderer();

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if( AbstractDividendsColumn.getMarker() == null) {
            return this;
        }
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
        // Selected cells keep whatever colors the superclass call set for them.
        if( !isSelected) {
            if( table.isCellEditable( row, column) ) {
                setForeground( ThemeManager.getInstance().editableForeground() );
                setBackground( ThemeManager.getInstance().editableBackground() );
            } else {
                setForeground( ThemeManager.getInstance().defaultForeground() );
                setBackground( ThemeManager.getInstance().defaultBackground() );
            }
        }
        return this;
    }
}
