package jtable.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table model over a list of rows of type R and a layout of columns: each cell is the row at
 * that index seen through the column at that index. Made with a table, column and row, it
 * instead names one cell of that table, for the code that renders or edits it.
 */
public class CellContext<R> extends AbstractTableModel implements GridModel, CellRendererModel, BaseOrderSetting
{
  /** Non-null in normal use, so the renderers, borders and editor focus code take their full branch. */
  private static volatile int[] s_flags = new int[0];

  private final ColumnLayout2 m_columns;
  private RowCollection<R> m_rows;
  /** The order the rows are kept in; null keeps them in the order they were added. */
  private java.util.Comparator<? super R> m_rowComparator;
  private final JTable m_table;
  private final int m_column;
  private final int m_row;
  private final AtomicBoolean m_refreshPending = new AtomicBoolean();

  /** Columns only; the rows come from createRowCollection on first use. */
  public CellContext(ColumnLayout2 columns)
  {
    m_columns = columns != null ? columns : new ColumnLayout2();
    m_table = null;
    m_column = -1;
    m_row = -1;
  }

  /** Rows given as a RowCollection are used as they are; any other collection is copied. */
  @SuppressWarnings("unchecked")
  public CellContext(ColumnLayout2 columns, Collection<? extends R> rows)
  {
    m_columns = columns != null ? columns : new ColumnLayout2();
    m_rows = rows instanceof RowCollection ? (RowCollection<R>) rows : new RowCollectionImpl<R>(rows);
    m_table = null;
    m_column = -1;
    m_row = -1;
  }

  /** The context of one cell of a table, in view coordinates. */
  public CellContext(JTable table, int column, int row)
  {
    TableModel model = table != null ? table.getModel() : null;
    @SuppressWarnings("unchecked")
    CellContext<R> source = model instanceof CellContext ? (CellContext<R>) model : null;
    m_columns = source != null ? source.m_columns : new ColumnLayout2();
    m_rows = source != null ? source.rowCollection() : null;
    m_table = table;
    m_column = column;
    m_row = row;
  }

  public static int[] getFlags()
  {
    return s_flags;
  }

  public static void setFlags(int[] flags)
  {
    s_flags = flags;
  }

  /** Set while a refresh of all rows is queued and not yet run. */
  public static AtomicBoolean refreshPending(CellContext<?> context)
  {
    return context.m_refreshPending;
  }

  /** The column of the given class at a model column of a table whose model is a CellContext. */
  public static Object getCellValue(JTable table, int column, int row, Class<?> type)
  {
    return table == null ? null : findColumn(table.getModel(), column, row, type);
  }

  /** The column at the model column when it is of the given class, else null. */
  public static Object findColumn(TableModel model, int column, int row, Class<?> type)
  {
    if (!(model instanceof CellContext))
    {
      return null;
    }
    return findCellColumn((CellContext<?>) model, column, row, type);
  }

  public static Object findCellColumn(CellContext<?> context, int column, int row, Class<?> type)
  {
    IColumn<?, ?> col = context.getColumnAt(column, row);
    return col != null && type.isInstance(col) ? col : null;
  }

  public JTable getTable()
  {
    return m_table;
  }

  /** Column of the cell this context names; -1 for a whole-table context. */
  public int getColumn()
  {
    return m_column;
  }

  public int getRow()
  {
    return m_row;
  }

  public int getId()
  {
    IColumn<?, ?> col = getColumnAt(m_column, m_row);
    return col != null ? col.getColumnId() : -1;
  }

  public Rectangle getCellRect(int row, int column, boolean includeSpacing)
  {
    return m_table != null ? m_table.getCellRect(row, column, includeSpacing) : new Rectangle();
  }

  public void repaint()
  {
    if (m_table != null)
    {
      if (m_row >= 0 && m_column >= 0)
      {
        m_table.repaint(m_table.getCellRect(m_row, m_column, true));
      }
      else
      {
        m_table.repaint();
      }
    }
  }

  /** Makes the rows of a model given none; an empty list unless a subclass provides one. */
  protected RowCollection<R> createRowCollection()
  {
    return createRows();
  }

  /** The row list a model starts with; models with their own list type give it here. */
  protected RowCollection<R> createRows()
  {
    return new RowList<R>();
  }

  private RowCollection<R> rowCollection()
  {
    if (m_rows == null)
    {
      m_rows = createRowCollection();
    }
    return m_rows;
  }

  /** Sorts the rows by the comparator and tells the table; the comparator is kept for the model's readers. */
  public void setRowComparator(java.util.Comparator<? super R> comparator)
  {
    m_rowComparator = comparator;
    if (comparator != null)
    {
      rowCollection().sort(comparator);
    }
    fireTableDataChanged();
  }

  /** The order the rows were sorted in last; null when they keep the order they were added in. */
  public java.util.Comparator<? super R> currentRowComparator()
  {
    return m_rowComparator;
  }

  /** The position of a cell of the table, for transfers and drops; models with their own position type make it here. */
  protected TransferPosition createTransferPosition(JTable table, int row, int column)
  {
    return new TransferPosition(table, row, column);
  }

  /** The position of the cell at the row and column of the table. */
  public TransferPosition getTransferPosition(JTable table, int row, int column)
  {
    return createTransferPosition(table, row, column);
  }

  /** Styles the renderer component of a cell for its row and column, as prepareRenderer does. */
  public void decorateCell(JTable table, java.awt.Component component, int row, int column, boolean isSelected, boolean hasFocus)
  {
    prepareRenderer(table, component, row, column, isSelected, hasFocus);
  }

  public ColumnLayout2 getColumnLayout()
  {
    return m_columns;
  }

  public RowCollection<R> rows()
  {
    return rowCollection();
  }

  public RowCollection<R> rowList()
  {
    return rowCollection();
  }

  public RowCollection<R> getRows()
  {
    return rowCollection();
  }

  /** A copy of every row, filtered out or not. */
  public List<R> getAllRows()
  {
    List<R> all = new ArrayList<R>();
    rowCollection().forEach(all::add);
    return all;
  }

  /** The in-place row editor of the context's table; null where the table edits no rows in place. */
  public jtable.inline.InlineEditor getInlineEditor()
  {
    return m_table instanceof jtable.inline.InlineEditor ? (jtable.inline.InlineEditor) m_table : null;
  }

  /** True when rows can expand to show children; off unless a tree model says otherwise. */
  public boolean expandEnabled()
  {
    return false;
  }

  public boolean treeModeEnabled()
  {
    return false;
  }

  @Override
  public int getRowCount()
  {
    return rowCollection().size();
  }

  @Override
  public int getColumnCount()
  {
    return m_columns.size();
  }

  @Override
  public String getColumnName(int column)
  {
    IColumn<?, ?> col = m_columns.getColumnAt(column);
    return col != null ? col.getHeaderText() : super.getColumnName(column);
  }

  /** Lets the column of a cell draw the cell's row into the renderer; row is a view row of the table. */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void prepare(JTable table, Component renderer, int row, int column, boolean selected, boolean hasFocus)
  {
    int modelRow = table != null && row >= 0 && row < table.getRowCount() ? table.convertRowIndexToModel(row) : row;
    IColumn col = getColumnAt(column, modelRow);
    R rowObject = getRowAt(modelRow, column);
    if (col != null && rowObject != null)
    {
      col.renderCell(this, rowObject, renderer, selected, hasFocus);
    }
  }

  /** The column at a model column index; the row is there for models whose columns vary by row. */
  public IColumn<?, ?> getColumnAt(int column, int row)
  {
    return getColumnLayout().getColumnAt(column);
  }

  public IColumn<?, ?> columnAt(int column, int row)
  {
    return getColumnAt(column, row);
  }

  /**
   * Hands a mouse event on a cell to its column: clicks, presses and releases, moves over the
   * cell and the mouse leaving it. Points outside the rows or columns are ignored.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void onMouseEvent(TableView table, int row, int column, MouseEvent e)
  {
    if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
    {
      return;
    }
    IColumn col = getColumnAt(column, row);
    if (col == null)
    {
      return;
    }
    R value = getRowAt(row, column);
    switch (e.getID())
    {
      case MouseEvent.MOUSE_CLICKED:
        col.onMouseClicked(table, this, value, e);
        break;
      case MouseEvent.MOUSE_PRESSED:
        col.onMousePressed(table, this, value, e);
        break;
      case MouseEvent.MOUSE_RELEASED:
        col.onMouseReleased(table, this, value, e);
        break;
      case MouseEvent.MOUSE_MOVED:
        col.onMouseMoved(this, value, e);
        break;
      case MouseEvent.MOUSE_DRAGGED:
        col.onMouseDragged(table, this, value, e);
        break;
      case MouseEvent.MOUSE_EXITED:
        col.onMouseExited(table, this, value, e);
        break;
      default:
        break;
    }
  }

  public R getRowAt(int row, int column)
  {
    return row >= 0 && row < rowCollection().size() ? rowCollection().get(row) : null;
  }

  public R rowAt(int row, int column)
  {
    return getRowAt(row, column);
  }

  public R getRowObject(int row, int column)
  {
    return getRowAt(row, column);
  }

  public R getRowAt(int row)
  {
    return getRowAt(row, -1);
  }

  public int indexOfRow(Object row)
  {
    return rowCollection().indexOf(row);
  }

  public int indexOf(Object row)
  {
    return indexOfRow(row);
  }

  public int rowIndexOf(Object row)
  {
    return indexOfRow(row);
  }

  public int getRowIndex(Object row)
  {
    return indexOfRow(row);
  }

  @SuppressWarnings("unchecked")
  private IColumn<R, CellContext<R>> column(int column, int row)
  {
    return (IColumn<R, CellContext<R>>) getColumnAt(column, row);
  }

  /** The value the column shows for the row. */
  public Object getCellValue(int row, int column)
  {
    IColumn<R, CellContext<R>> col = column(column, row);
    R item = getRowAt(row, column);
    return col == null || item == null ? null : col.getCellValue(this, item);
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    return getCellValue(row, column);
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    IColumn<R, CellContext<R>> col = column(column, row);
    R item = getRowAt(row, column);
    return col != null && item != null && col.isCellEditable(this, item);
  }

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    IColumn<R, CellContext<R>> col = column(column, row);
    R item = getRowAt(row, column);
    if (col != null && item != null)
    {
      col.setEditedValue(this, item, value);
      fireTableCellUpdated(row, column);
    }
  }

  public TableCellRenderer getRendererAt(int row, int column)
  {
    IColumn<R, CellContext<R>> col = column(column, row);
    return col != null ? col.getRenderer(this) : TextRenderer.DEFAULT;
  }

  /**
   * Renders a cell: the alternate row background, then the column's own rendering, then the
   * model's customizeRenderer hook.
   */
  public void prepareRenderer(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    if (table != null && !selected && row % 2 == 1)
    {
      Color base = table.getBackground();
      Color alternate = getAlternateBackground(base);
      if (alternate != null)
      {
        renderer.setBackground(adjustForTheme(alternate));
      }
    }
    IColumn<R, CellContext<R>> col = column(column, row);
    R item = getRowAt(row, column);
    if (col != null && item != null)
    {
      col.renderCell(this, item, renderer, selected, focused);
    }
    customizeRenderer(table, renderer, row, column, selected, focused);
  }

  public void configureCell(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    prepareRenderer(table, renderer, row, column, selected, focused);
  }

  /** Fills the shared component of a TableCellRendererBase for the cell, as prepareRenderer. */
  @Override
  public void configureCell(JTable table, javax.swing.JComponent renderer, int row, int column, boolean selected, boolean focused)
  {
    prepareRenderer(table, renderer, row, column, selected, focused);
  }

  public void applyCellStyle(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    prepareRenderer(table, renderer, row, column, selected, focused);
  }

  @Override
  public void applyRenderer(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    prepareRenderer(table, renderer, row, column, selected, focused);
  }

  public void renderCell(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    prepareRenderer(table, renderer, row, column, selected, focused);
  }

  /** Hook run after a cell is rendered. */
  public void customizeRenderer(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    customizeComponent(table, renderer, row, column, selected, focused);
  }

  /** Hook for models that restyle the rendered component of the table. */
  public void customizeComponent(JTable table, Component renderer, int row, int column, boolean selected, boolean focused)
  {
    customizeComponent(renderer, row, column, selected);
  }

  /** Hook for models that restyle the rendered component. */
  public void customizeComponent(Component renderer, int row, int column, boolean selected)
  {
  }

  /** Background of every second row: the base colour a little darker. */
  public Color getAlternateBackground(Color base)
  {
    if (base == null)
    {
      return null;
    }
    return new Color(Math.max(0, base.getRed() - 8), Math.max(0, base.getGreen() - 8), Math.max(0, base.getBlue() - 8));
  }

  /** Lets a model adapt colours to the current theme; unchanged by default. */
  public Color adjustForTheme(Color color)
  {
    return color;
  }

  public String getToolTipText(int row, int column, MouseEvent e)
  {
    return getCellTooltip(row, column, e);
  }

  public String getCellTooltip(int row, int column, MouseEvent e)
  {
    IColumn<R, CellContext<R>> col = column(column, row);
    R item = getRowAt(row, column);
    return col != null && item != null ? col.getToolTip(this, item, e) : null;
  }

  public int addRow(R row)
  {
    int index = rowCollection().addRow(row);
    fireTableRowsInserted(index, index);
    return index;
  }

  public void addRows(Collection<? extends R> rows)
  {
    if (rows.isEmpty())
    {
      return;
    }
    int first = rowCollection().size();
    for (R row : rows)
    {
      rowCollection().addRow(row);
    }
    fireTableRowsInserted(first, rowCollection().size() - 1);
  }

  public void insertRow(int index, R row)
  {
    int at = rowCollection().insertRow(index, row);
    fireTableRowsInserted(at, at);
  }

  public boolean removeRow(Object row)
  {
    int index = rowCollection().indexOf(row);
    if (index < 0)
    {
      return false;
    }
    rowCollection().remove(index);
    fireTableRowsDeleted(index, index);
    return true;
  }

  /** Drops the row; the same as removeRow(row). False when the model does not hold it. */
  public boolean deleteRow(Object row)
  {
    return removeRow(row);
  }

  /** The rows in the model's order, over a copy, so rows may be added or removed while walking them. */
  public java.util.Iterator<R> iterator()
  {
    return getAllRows().iterator();
  }

  public void removeRowAt(int index)
  {
    rowCollection().remove(index);
    fireTableRowsDeleted(index, index);
  }

  public void clearRows()
  {
    rowCollection().clear();
    fireTableDataChanged();
  }

  /** Empties the model's rows; the caller tells the listeners. */
  public void reset()
  {
    rowCollection().clear();
  }

  public void removeAllRows()
  {
    clearRows();
  }

  public void setRows(Collection<? extends R> rows)
  {
    rowCollection().clear();
    for (R row : rows)
    {
      rowCollection().addRow(row);
    }
    fireTableDataChanged();
  }

  public void setRowCollection(RowCollection<R> rows)
  {
    m_rows = rows != null ? rows : new RowCollectionImpl<R>();
    fireTableDataChanged();
  }

  public boolean moveRowUp(int index)
  {
    if (index <= 0 || index >= rowCollection().size())
    {
      return false;
    }
    swap(index - 1, index);
    return true;
  }

  public boolean moveRowDown(int index)
  {
    if (index < 0 || index >= rowCollection().size() - 1)
    {
      return false;
    }
    swap(index, index + 1);
    return true;
  }

  private void swap(int first, int second)
  {
    R a = rowCollection().remove(second);
    rowCollection().insertRow(first, a);
    fireTableRowsUpdated(first, second);
  }

  /** Repaints the row's cells; nothing when the row is not in the model. */
  public void fireRowUpdated(Object row)
  {
    int index = rowCollection().indexOf(row);
    if (index >= 0)
    {
      fireTableRowsUpdated(index, index);
    }
  }

  public void fireRowChanged(Object row)
  {
    fireRowUpdated(row);
  }

  public void refreshRow(Object row)
  {
    fireRowUpdated(row);
  }

  /** Queues one repaint of all rows on the event thread; calls before it runs add nothing. */
  public void requestRefresh()
  {
    if (m_refreshPending.compareAndSet(false, true))
    {
      SwingUtilities.invokeLater(new TableRefreshTask(this));
    }
  }

  public List<R> toList()
  {
    return new ArrayList<>(rowCollection().getUnmodifiableRows());
  }
}
