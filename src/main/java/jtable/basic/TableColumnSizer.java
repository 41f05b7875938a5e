package jtable.basic;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Width helpers of tables whose column widths are set by code, such as the ratios a click trader
 * keeps: the smallest width a column's content needs, and the refresh after widths were set.
 */
public final class TableColumnSizer
{
  private TableColumnSizer()
  {
  }

  /** The smallest width the view column needs to show its cells (and its header, unless it spans). */
  public static int getMinimumColumnWidth(JTable table, int column, NorveZaStyle style)
  {
    if (column < 0 || column >= table.getColumnCount())
    {
      return 0;
    }
    return ColumnSizer.preferredWidth(table, column, style.sizingMode());
  }

  /** Lays the table and its header out again and repaints them. */
  public static void repaintTable(JTable table)
  {
    table.revalidate();
    table.repaint();
    JTableHeader header = table.getTableHeader();
    if (header != null)
    {
      header.revalidate();
      header.repaint();
    }
  }

  /**
   * Tells the model's listeners (the table and its header) that the column widths changed, so they
   * lay out the columns with their new widths.
   */
  public static void updateAllColumns(TableColumnModel model)
  {
    // A margin change is the model's notice that widths changed; setting the same margin again
    // would send none, so it is moved and put back.
    int margin = model.getColumnMargin();
    model.setColumnMargin(margin + 1);
    model.setColumnMargin(margin);
  }
}
