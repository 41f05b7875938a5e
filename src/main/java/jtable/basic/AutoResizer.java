package jtable.basic;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Fits a table's columns to their headers. Per table it keeps whether the table scrolls sideways
 * (columns keep their widths) or squeezes the columns into the view, and the room kept on each
 * side of a header's text.
 */
public class AutoResizer
{
  /** Client property of the table: Boolean, true when the table scrolls sideways. */
  public static final String HORIZONTAL_SCROLL = "AutoResizer.horizontalScroll";
  /** Client property of the table: Integer, pixels kept on each side of a header's text. */
  public static final String HEADER_PADDING = "AutoResizer.headerPadding";

  private final JTable table;

  public AutoResizer(JTable table)
  {
    this.table = table;
  }

  /**
   * With scrolling on, the columns keep their widths and the scroll pane shows a horizontal bar as
   * needed; with it off, the columns share the view's width and no horizontal bar shows.
   */
  public static void setHorizontalScroll(JTable table, boolean scroll)
  {
    table.putClientProperty(HORIZONTAL_SCROLL, Boolean.valueOf(scroll));
    if (scroll)
    {
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    else if (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
    {
      table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }
    Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
    if (scrollPane != null)
    {
      ((JScrollPane) scrollPane).setHorizontalScrollBarPolicy(scroll ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
          : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
  }

  /** Sets the room kept on each side of the headers' text; null goes back to none. */
  public static void setHeaderPadding(JTable table, Integer padding)
  {
    table.putClientProperty(HEADER_PADDING, padding);
  }

  /** Widens every column that is narrower than its header text plus the padding. */
  public void resize()
  {
    JTableHeader header = table.getTableHeader();
    if (header == null)
    {
      return;
    }
    Object value = table.getClientProperty(HEADER_PADDING);
    int padding = value instanceof Integer ? (Integer) value : 0;
    for (int i = 0; i < table.getColumnCount(); i++)
    {
      TableColumn column = table.getColumnModel().getColumn(i);
      TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
          : header.getDefaultRenderer();
      Component c = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i);
      int width = c.getPreferredSize().width + 2 * padding;
      if (column.getPreferredWidth() < width)
      {
        column.setPreferredWidth(width);
      }
    }
  }
}
