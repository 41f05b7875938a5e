/*
 * Customizes a grouped table header for use while a column is highlighted. The other columns in
 * that column's colour group are treated as alternate columns, and painting is clipped around the
 * highlighted column. Both rely on getGroupAt, which returns a column's second enumerated group
 * when that group is a ColorProvider.
 */
package portfolio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

import javax.swing.table.TableColumn;

import veldaren.ColorProvider;
import veldaren.ColumnHeader;
import veldaren.GroupableTableHeaderUI;

import twslaunch.jutils.ColorTools;

class ModelsByAcctView$MGroupableTableHeaderUI extends GroupableTableHeaderUI {
    final ModelsByAcctView view;

    ModelsByAcctView$MGroupableTableHeaderUI(ModelsByAcctView view) {
        this.view = view;
    }

    @Override
    protected Color getHeaderTextColor() {
        return ColorTools.toHeaderColor(header.getForeground());
    }
    
    @Override
    public boolean isAlternateColumn(int column, int start, int hoverColumn) {
        // Nothing is alternate when no column is highlighted (-1) or the hover column is 0.
        if (getHighlightedColumn() != -1 && hoverColumn != 0) {
            if (column == getHighlightedColumn())
                return true;
            // columns of the highlighted column's group are painted alike
            ColorProvider group = getGroupAt(getHighlightedColumn());
            return ( group != null && group == getGroupAt(column) );
        } else {
            return false;
        } 
    }
    

    /**
     * Returns null for indexes outside the column model, which covers the -1 used when nothing is
     * highlighted.
     */
    private ColorProvider getGroupAt(int columnIndex) {
        if (columnIndex < 0 || columnIndex >= header.getColumnModel().getColumnCount())
            return null;

        TableColumn column = header.getColumnModel().getColumn(columnIndex);
        Enumeration<?> e = ((ColumnHeader)header).getColumnGroups(column);

        ColorProvider group = null;
        if (e.hasMoreElements()) {
            // The first enumerated group is skipped; only the next one counts, and only if it is a
            // ColorProvider.
            e.nextElement();
            if (e.hasMoreElements()) {
                Object it = e.nextElement();
                if (it instanceof ColorProvider)
                    group = (ColorProvider)it;
            }
        }
        
        return group;
    }
    
    @Override
    public void paintColumn(Component c, Graphics g, int x, int y, int w, int h) {        
        if (getGroupAt(getHighlightedColumn()) == null) {
            super.paintColumn(c, g, x, y, w, h);
            return;
        }
            
        int columnIndex = header.columnAtPoint(new Point(x, y));
        int colWidth = header.getColumnModel().getColumn(columnIndex).getWidth();
        // For any other column, the painted area starts one column width further right and is
        // narrower by that width: x=0, w=300 and a 100-wide column give x=100, w=200.
        if (columnIndex != getHighlightedColumn()) {
            super.paintColumn(c, g, x + colWidth, y, w - colWidth, h);
        } else {
            super.paintColumn(c, g, x, y, colWidth, h);
        }
    }
}
