package jtable.layout;

import java.awt.Color;

import jcolumn.Layout;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import trader.common.data.table.PortfolioDataModel;

/**
 * Table model whose columns come from a user-editable layout, with the strategy that sizes
 * them.
 */
public class LayoutTableView<R> extends jtable.basic.BaseTableModel<R>
{
  private static final long serialVersionUID = 1L;

  /** Switches set by test harnesses; null in normal use. */
  private static volatile String s_sentinel;
  private static volatile String s_marker;

  private Layout m_layout;
  private ColumnResizeStrategy m_resizeStrategy;
  private final PortfolioDataModel m_dataModel;
  private final boolean m_showDefaultHeader;
  private boolean m_updating;
  private boolean m_destroyed;
  private boolean m_showAllStatuses;
  private jclient.page.PageLookup m_tooltipLookup;

  public LayoutTableView(Layout layout, ColumnResizeStrategy resizeStrategy, boolean showDefaultHeader)
  {
    this(layout, resizeStrategy, null, showDefaultHeader);
  }

  /** A table whose rows the user can add by entering symbols, which go to the data model. */
  public LayoutTableView(Layout layout, ColumnResizeStrategy resizeStrategy, PortfolioDataModel dataModel, boolean showDefaultHeader)
  {
    super(columnsOf(layout));
    m_layout = layout;
    m_resizeStrategy = resizeStrategy != null ? resizeStrategy : ColumnResizeStrategy.DEFAULT;
    m_dataModel = dataModel;
    m_showDefaultHeader = showDefaultHeader;
  }

  /** The model entered symbols go to; null for tables without entry. */
  public PortfolioDataModel getDataModel()
  {
    return m_dataModel;
  }

  /** Takes the symbols the user enters in the table: the data model; null for tables without entry. */
  public trader.common.data.table.IUserInputAcceptor getUserInputAcceptor()
  {
    return m_dataModel;
  }

  /** The model of the user's input in the table: the data model's rows and symbol entry; null for tables without entry. */
  public trader.common.data.table.InputTableModel getInputModel()
  {
    final PortfolioDataModel model = m_dataModel;
    if (model == null) {
      return null;
    }
    return new trader.common.data.table.InputTableModel() {
      @Override
      public boolean canAccept(jclient.TableRow row) {
        return model.canAccept(row);
      }

      @Override
      public void accept(String symbol, jclient.TableRow row, trader.common.data.table.IUserInputAcceptor.SymbolInfo info) {
        model.accept(symbol, row, info);
      }
    };
  }

  /** Whether the user enters symbols and orders in this table. */
  public boolean isOrderEntry()
  {
    return m_dataModel != null;
  }

  /** The columns the layout shows, in their order. */
  private static ColumnLayout2 columnsOf(Layout layout)
  {
    ColumnLayout2 columns = new ColumnLayout2();
    if (layout != null)
    {
      columns.addAll(layout.getColumns());
    }
    return columns;
  }

  public static String sentinel()
  {
    return s_sentinel;
  }

  public static String getMarker()
  {
    return s_marker;
  }

  public static void setSwitches(String sentinel, String marker)
  {
    s_sentinel = sentinel;
    s_marker = marker;
  }

  /** Background of every second row: the base a little darker, or lighter on dark themes. */
  public static Color alternateBackground(Color base)
  {
    if (base == null)
    {
      return null;
    }
    boolean dark = (base.getRed() + base.getGreen() + base.getBlue()) / 3 < 128;
    int step = dark ? 10 : -10;
    return new Color(clamp(base.getRed() + step), clamp(base.getGreen() + step), clamp(base.getBlue() + step), base.getAlpha());
  }

  public static Color alternateRowColor(Color base)
  {
    return alternateBackground(base);
  }

  public static Color adjust(Color base)
  {
    return alternateBackground(base);
  }

  /** A colour as shown in tables: opaque, with any transparency blended over white. */
  public static Color toDisplayColor(Color color)
  {
    if (color == null || color.getAlpha() == 255)
    {
      return color;
    }
    float a = color.getAlpha() / 255f;
    return new Color(Math.round(color.getRed() * a + 255 * (1 - a)), Math.round(color.getGreen() * a + 255 * (1 - a)), Math.round(color.getBlue() * a + 255 * (1 - a)));
  }

  private static int clamp(int value)
  {
    return Math.max(0, Math.min(255, value));
  }

  public Layout getLayout()
  {
    return m_layout;
  }

  public Layout currentLayout()
  {
    return m_layout;
  }

  /** Whether the view lists orders of every status, pending ones included. */
  public boolean showsAllStatuses()
  {
    return m_showAllStatuses;
  }

  public void setShowAllStatuses(boolean showAll)
  {
    m_showAllStatuses = showAll;
  }

  /** The column shown for the model column; subclasses that reorder columns map it, the base keeps it. */
  protected int mapColumn(int modelIndex)
  {
    return modelIndex;
  }

  /** Shows the table with another layout. */
  public void changeLayout(Layout layout)
  {
    m_layout = layout;
    getColumnLayout().clear();
    getColumnLayout().addAll(columnsOf(layout));
    fireTableStructureChanged();
  }

  /** The tooltip the table shows now; null for none. */
  public jclient.page.PageLookup getTooltipLookup()
  {
    return m_tooltipLookup;
  }

  public void setTooltipLookup(jclient.page.PageLookup lookup)
  {
    m_tooltipLookup = lookup;
  }

  /** Makes the page the tooltip the table shows now. */
  public void showTooltipPage(jclient.page.PageLookup page)
  {
    setTooltipLookup(page);
  }

  /** The saved definition of the table's layout; null while it has none. */
  public jcolumn.LayoutKeys getDefinition()
  {
    return m_layout == null ? null : m_layout.getDefinition();
  }

  public ColumnResizeStrategy getResizeStrategy()
  {
    return m_resizeStrategy;
  }

  public ColumnResizeStrategy getColumnResizeStrategy()
  {
    return m_resizeStrategy;
  }

  public void setResizeStrategy(ColumnResizeStrategy resizeStrategy)
  {
    m_resizeStrategy = resizeStrategy != null ? resizeStrategy : ColumnResizeStrategy.DEFAULT;
  }

  /** True when the table shows the standard header rather than a custom one. */
  public boolean isShowDefaultHeader()
  {
    return m_showDefaultHeader;
  }

  public R getTableRow(int row)
  {
    return getRowAt(row);
  }

  public R getRow(int row)
  {
    return getRowAt(row);
  }

  /** The order row at the index; null when the row there is not an order row. */
  public jclient.OrderRow getOrderRow(int row)
  {
    R value = getRowAt(row);
    return value instanceof jclient.OrderRow ? (jclient.OrderRow) value : null;
  }

  /** Index of the row showing the order; -1 when no row shows it. */
  public int getRowOf(jclient.Order order)
  {
    if (order != null)
    {
      for (int i = 0; i < getRowCount(); i++)
      {
        R value = getRowAt(i);
        if (value instanceof jclient.TableRow && ((jclient.TableRow) value).getOrder() == order)
        {
          return i;
        }
      }
    }
    return -1;
  }

  /** Shows the latest data of the row. */
  public void dispatch(R row)
  {
    fireRowUpdated(row);
  }

  /** Shows the rows anew. */
  public void refresh()
  {
    fireTableDataChanged();
  }

  /** Starts showing data changes as they come. */
  public void startUpdates()
  {
    m_updating = true;
    fireTableDataChanged();
  }

  public boolean isUpdating()
  {
    return m_updating && !m_destroyed;
  }

  /** Stops updates and drops the rows; the model is not used after this. */
  public void destroy()
  {
    m_updating = false;
    m_destroyed = true;
    clearRows();
  }

  /** Handles a click on the cell; true when the row took it. */
  public boolean processCellClick(int row, int column, java.awt.event.MouseEvent event)
  {
    R r = getRowAt(row, column);
    if (r == null)
    {
      return false;
    }
    dispatch(r);
    return true;
  }

  /** The renderer of the cell; the column's. */
  public javax.swing.table.TableCellRenderer rendererFor(int row, int column)
  {
    return getRendererAt(row, column);
  }

  /** Styles the cell's rendered component for its row and column. */
  public void customizeCell(javax.swing.JTable table, java.awt.Component c, R row, jcolumn.Column col, int viewRow, int viewColumn,
      boolean selected, boolean hasFocus)
  {
    customizeRenderer(table, c, viewRow, viewColumn, selected, hasFocus);
  }

  /** The tooltip of the cell. */
  public String getCellToolTip(int row, int column, java.awt.event.MouseEvent event)
  {
    return getCellTooltip(row, column, event);
  }
}
