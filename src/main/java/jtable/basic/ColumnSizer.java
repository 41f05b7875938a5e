package jtable.basic;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Computes the width a table column needs to show its content. */
public final class ColumnSizer
{
  /** Room added around the widest cell. */
  private static final int PADDING = 4;

  private ColumnSizer()
  {
  }

  /** Width of the view column's widest header or cell. */
  public static int preferredWidth(JTable table, int column, SizingPolicy policy)
  {
    return preferredWidth(table, column, SizingMode.CONTENT_AND_HEADER);
  }

  /** Width of the view column's widest cell, and its header when the mode says so. */
  public static int preferredWidth(JTable table, int column, SizingMode mode)
  {
    int width = 0;
    if (mode == SizingMode.CONTENT_AND_HEADER && table.getTableHeader() != null)
    {
      TableColumn tc = table.getColumnModel().getColumn(column);
      TableCellRenderer header = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
      Component c = header.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
      width = c.getPreferredSize().width;
    }
    for (int row = 0; row < table.getRowCount(); row++)
    {
      Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
      width = Math.max(width, c.getPreferredSize().width);
    }
    return width + PADDING + table.getIntercellSpacing().width;
  }
}
