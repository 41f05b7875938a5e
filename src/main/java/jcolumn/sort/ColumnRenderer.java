package jcolumn.sort;

import javax.swing.table.TableCellRenderer;

/**
 * The renderer a layout gives the cells of its columns.
 */
public interface ColumnRenderer extends TableCellRenderer {
}
