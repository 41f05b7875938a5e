/*
 * Holds menu items as a list of rows of grid cells and answers lookups by column and row, along
 * with the row count and the length of the widest row.
 */
package pelbetec.personalization;

import java.util.List;

import javax.swing.JMenuItem;

import jutils.GridCell;

public class MenuItemGrid {
    private final List<List<GridCell>> rows;
    /**
     * Integer.MAX_VALUE marks the width as not yet computed. getMaxColumns computes it once and
     * caches it, so later changes to the lists don't change it.
     */
    private int maxColumns = Integer.MAX_VALUE;

    public MenuItemGrid(List<List<GridCell>> rows) {
        this.rows = rows;
    }

    public JMenuItem getItem(int column, int row) {
        List<GridCell> rowItems = rows.get(row);
        // Columns past the end of a short row give null; the row index is not checked here.
        if (column < 0 || column >= rowItems.size())
            return null;
        return (JMenuItem) rowItems.get(column).getContent();
    }

    public int getMaxColumns() {
        if (maxColumns == Integer.MAX_VALUE) {
            maxColumns = 0;
            for (List<GridCell> row : rows) {
                maxColumns = Math.max(maxColumns, row.size());
            }
        }
        return maxColumns;
    }

    public int getRowCount() {
        return rows.size();
    }

}
