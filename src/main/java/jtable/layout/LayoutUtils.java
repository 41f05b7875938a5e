package jtable.layout;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

/**
 * Lookups in the column families of a layout.
 */
public final class LayoutUtils
{
  private LayoutUtils()
  {
  }

  /** The layout's columns of the family; null without a layout. */
  public static Columns columnsOf(Layout layout, IColumnType type)
  {
    if (layout == null)
    {
      return null;
    }
    return type == IColumnType.TICKER_COLUMNS ? layout.getTickerColumns() : layout.getOrderColumns();
  }

  /** Whether the columns hold the column itself or one with its id. */
  public static boolean contains(Column column, Columns columns)
  {
    if (column == null || columns == null)
    {
      return false;
    }
    return columns.contains(column) || columns.containsId(column.getColumnId());
  }
}
