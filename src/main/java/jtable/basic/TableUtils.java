package jtable.basic;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;

/** Common set-up of tables. */
public final class TableUtils
{
  private TableUtils()
  {
  }

  /**
   * Standard look of a table: filling its viewport, columns kept in place, and the grid shown
   * or not.
   */
  public static void configure(JTable table, boolean showGrid)
  {
    table.setFillsViewportHeight(true);
    table.setShowGrid(showGrid);
    table.setIntercellSpacing(showGrid ? new Dimension(1, 1) : new Dimension(0, 0));
    if (table.getTableHeader() != null)
    {
      table.getTableHeader().setReorderingAllowed(false);
    }
  }

  /**
   * Fits each row's height to its tallest cell; with uniform every row takes the height of the
   * tallest row.
   */
  public static void adjustRowHeights(JTable table, boolean uniform)
  {
    int rows = table.getRowCount();
    int[] heights = new int[rows];
    int tallest = table.getRowHeight();
    for (int row = 0; row < rows; row++)
    {
      int height = 1;
      for (int column = 0; column < table.getColumnCount(); column++)
      {
        Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        height = Math.max(height, c.getPreferredSize().height);
      }
      heights[row] = height;
      tallest = Math.max(tallest, height);
    }
    for (int row = 0; row < rows; row++)
    {
      int height = uniform ? tallest : heights[row];
      if (table.getRowHeight(row) != height)
      {
        table.setRowHeight(row, height);
      }
    }
  }
}
