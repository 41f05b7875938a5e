package jtable.layout;

import javax.swing.JTable;

import jcolumn.Layout;

/**
 * How a layout table sizes its columns: the Swing auto-resize mode it runs in, whether widths
 * follow the cell content, and where column widths the user sets are written back. FIRST,
 * SECOND and BOTH say which side of a two-sided book table a layout drives.
 */
public class ColumnResizeStrategy
{
  /** Columns keep the widths of the layout; the last ones give way when the table resizes. */
  public static final ColumnResizeStrategy DEFAULT = new ColumnResizeStrategy("DEFAULT", JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, false);
  /** As DEFAULT, with widths kept by view position. */
  public static final ColumnResizeStrategy ALTERNATE = new ColumnResizeStrategy("ALTERNATE", JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, false);
  /** Widths follow the cell content. */
  public static final ColumnResizeStrategy AUTO = new ColumnResizeStrategy("AUTO", JTable.AUTO_RESIZE_OFF, true);
  public static final ColumnResizeStrategy AUTO_SIZE = new ColumnResizeStrategy("AUTO_SIZE", JTable.AUTO_RESIZE_OFF, true);
  /** Widths follow the content, kept as narrow as it allows. */
  public static final ColumnResizeStrategy COMPACT = new ColumnResizeStrategy("COMPACT", JTable.AUTO_RESIZE_OFF, true);
  /** Columns share the table's width. */
  public static final ColumnResizeStrategy FILL = new ColumnResizeStrategy("FILL", JTable.AUTO_RESIZE_ALL_COLUMNS, false);
  public static final ColumnResizeStrategy FIT = new ColumnResizeStrategy("FIT", JTable.AUTO_RESIZE_ALL_COLUMNS, true);
  /** Widths never change by themselves. */
  public static final ColumnResizeStrategy FIXED = new ColumnResizeStrategy("FIXED", JTable.AUTO_RESIZE_OFF, false);
  /** The table scrolls sideways rather than resizing columns. */
  public static final ColumnResizeStrategy OFF = new ColumnResizeStrategy("OFF", JTable.AUTO_RESIZE_OFF, false);
  public static final ColumnResizeStrategy FIRST = new ColumnResizeStrategy("FIRST", JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, false);
  public static final ColumnResizeStrategy SECOND = new ColumnResizeStrategy("SECOND", JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, false);
  public static final ColumnResizeStrategy BOTH = new ColumnResizeStrategy("BOTH", JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, false);

  private final String m_name;
  private final int m_autoResizeMode;
  private final boolean m_sizeToContent;

  protected ColumnResizeStrategy(String name, int autoResizeMode, boolean sizeToContent)
  {
    m_name = name;
    m_autoResizeMode = autoResizeMode;
    m_sizeToContent = sizeToContent;
  }

  /** The JTable auto-resize mode of tables using the strategy. */
  public int getAutoResizeMode()
  {
    return m_autoResizeMode;
  }

  /** True when column widths are computed from the cells. */
  public boolean isSizeToContent()
  {
    return m_sizeToContent;
  }

  /** Writes a column width the user set back to the layout; content-sized tables keep none. */
  public void apply(LayoutTable table, Layout layout, int index, int width)
  {
    if (!m_sizeToContent)
    {
      layout.setColumnWidth(table, index, width);
    }
  }

  /** How many columns the strategy lays out for the layout. */
  public int getColumnCount(Layout layout)
  {
    return layout == null ? 0 : layout.getColumnCount();
  }

  /**
   * The column shown at the view index of the table's layout for the row; null when the layout
   * has no column there.
   */
  public jcolumn.Column getColumnAt(LayoutTableView view, int viewIndex, int row, jclient.OrderRow orderRow)
  {
    Layout layout = view == null ? null : view.getLayout();
    if (layout == null || viewIndex < 0 || viewIndex >= getColumnCount(layout))
    {
      return null;
    }
    return layout.getColumn(viewIndex);
  }

  public String name()
  {
    return m_name;
  }

  @Override
  public String toString()
  {
    return m_name;
  }
}
