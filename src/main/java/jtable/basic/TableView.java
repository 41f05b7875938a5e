package jtable.basic;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Table over a CellContext. Mouse events go to the column under the pointer, tooltips come
 * from the model, and an edit survives the window losing focus to one of its own popups.
 */
public class TableView<R> extends JTable
{
  private static final long serialVersionUID = 1L;

  private final transient EditorWindowFocusListener m_windowFocusListener = new EditorWindowFocusListener(this);
  private final transient TableAncestorListener m_ancestorListener = new TableAncestorListener(this);
  private final transient TablePropertyForwarder m_propertyForwarder = new TablePropertyForwarder(this);
  private final transient CellMouseDispatcher m_mouseDispatcher = new CellMouseDispatcher();
  /** Pending delayed tasks of the focus handling; null when none is pending. */
  private transient Object m_focusLostTask;
  private transient Object m_focusGainedTask;
  private transient boolean m_resizePending;
  private transient int m_hoverRow = -1;
  private transient int m_hoverColumn = -1;

  /** A table over any model; the cell context of its rows, where it is one, is the model itself. */
  public TableView(javax.swing.table.TableModel model, TableColumnModel columns)
  {
    super(model, columns);
    addAncestorListener(m_ancestorListener);
    addPropertyChangeListener(m_propertyForwarder);
    addMouseListener(m_mouseDispatcher);
    addMouseMotionListener(m_mouseDispatcher);
    setToolTipText("");
    onFontChanged(getFont());
  }

  public TableView(CellContext<R> model, TableColumnModel columns)
  {
    super(model, columns);
    addAncestorListener(m_ancestorListener);
    addPropertyChangeListener(m_propertyForwarder);
    addMouseListener(m_mouseDispatcher);
    addMouseMotionListener(m_mouseDispatcher);
    setToolTipText("");
    onFontChanged(getFont());
  }

  /** The header the table is built with; tables with a header of their own give it here. */
  protected javax.swing.table.JTableHeader createTableHeader()
  {
    return new javax.swing.table.JTableHeader(columnModel);
  }

  @Override
  protected javax.swing.table.JTableHeader createDefaultTableHeader()
  {
    return createTableHeader();
  }

  public static WindowFocusListener getWindowFocusListener(TableView<?> table)
  {
    return table.m_windowFocusListener;
  }

  public static void setFocusLostTask(TableView<?> table, Object task)
  {
    table.m_focusLostTask = task;
  }

  public static void setFocusGainedTask(TableView<?> table, Object task)
  {
    table.m_focusGainedTask = task;
  }

  /** True while a focus change is being judged after a delay. */
  public boolean hasPendingFocusTask()
  {
    return m_focusLostTask != null || m_focusGainedTask != null;
  }

  /** The window that owns the container's window; null for a container that is not a window. */
  public static Component getOwnerOf(RootPaneContainer container)
  {
    return container instanceof Window ? ((Window) container).getOwner() : null;
  }

  /** True when the component is, or is inside, the editor of a table that is editing. */
  public static boolean isEditingComponent(Component component)
  {
    if (component == null)
    {
      return false;
    }
    JTable table = component instanceof JTable ? (JTable) component : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, component);
    if (table == null || !table.isEditing())
    {
      return false;
    }
    Component editor = table.getEditorComponent();
    return editor != null && (editor == component || SwingUtilities.isDescendingFrom(component, editor));
  }

  /** Follows the table's own property changes; a new font resizes the rows. */
  public static void handlePropertyChange(TableView<?> table, PropertyChangeEvent e)
  {
    if ("font".equals(e.getPropertyName()) && e.getNewValue() instanceof Font)
    {
      table.onFontChanged((Font) e.getNewValue());
    }
  }

  /** The page table this view is: the view itself when it is one, else its page's table, or null. */
  public jclient.CustomTable getTable()
  {
    if (this instanceof jclient.CustomTable)
      return (jclient.CustomTable) this;
    return getModel() instanceof jclient.BlotterComponent ? ((jclient.BlotterComponent) getModel()).getTable() : null;
  }

  @SuppressWarnings("unchecked")
  public CellContext<R> getCellContext()
  {
    return (CellContext<R>) getModel();
  }

  /** The columns the table shows, by model column and row (columnAt): its cell context. */
  public CellContext<R> columns()
  {
    return getCellContext();
  }

  /** Fits the row height to the table's font. */
  public void updateRowHeight()
  {
    onFontChanged(getFont());
  }

  /** Fits the row height to the font. */
  public void onFontChanged(Font font)
  {
    if (font != null)
    {
      setRowHeight(getFontMetrics(font).getHeight() + 2);
    }
  }

  /**
   * False when focus went to a window the table's window owns, such as a combo's popup, so the
   * edit goes on there.
   */
  public boolean canStopEditing(WindowEvent e)
  {
    Window opposite = e.getOppositeWindow();
    Window own = SwingUtilities.getWindowAncestor(this);
    return opposite == null || own == null || opposite.getOwner() != own;
  }

  /** Ends the edit keeping the value, or drops it when the editor refuses the value. */
  public void stopCellEditing()
  {
    TableCellEditor editor = getCellEditor();
    if (editor != null && !editor.stopCellEditing())
    {
      editor.cancelCellEditing();
    }
  }

  /** Gives focus back to the editor of a cell still being edited. */
  public void restoreCellEditor()
  {
    Component editor = getEditorComponent();
    if (isEditing() && editor != null)
    {
      editor.requestFocusInWindow();
    }
  }

  /** Ends any edit and detaches the table's listeners. */
  public void destroy()
  {
    if (isEditing())
    {
      getCellEditor().cancelCellEditing();
    }
    removeAncestorListener(m_ancestorListener);
    removePropertyChangeListener(m_propertyForwarder);
    removeMouseListener(m_mouseDispatcher);
    removeMouseMotionListener(m_mouseDispatcher);
    m_focusLostTask = null;
    m_focusGainedTask = null;
  }

  public boolean isRowSelectable(int row)
  {
    return true;
  }

  /** True for tables that repaint the cell under the pointer. */
  public boolean usesCellRollover()
  {
    return false;
  }

  /** How the columns share out width changes, as a JTable auto-resize mode. */
  public void setColumnResizeMode(int mode)
  {
    setAutoResizeMode(mode);
  }

  public int getHoverRow()
  {
    return m_hoverRow;
  }

  public int getHoverColumn()
  {
    return m_hoverColumn;
  }

  /** A cancelled edit drops its data, and with it a failed check of that data. */
  @Override
  public void editingCanceled(javax.swing.event.ChangeEvent e)
  {
    super.editingCanceled(e);
    resetDataCheckFailed();
  }

  /** Clears a failed check of data edited in the table; tables whose edits are checked elsewhere clear that check. */
  protected void resetDataCheckFailed()
  {
  }

  /** Repaints every row from the model. */
  public void refreshData()
  {
    getCellContext().fireTableDataChanged();
  }

  /** Brings the table's window to the front. */
  public void bringToFront()
  {
    Window window = SwingUtilities.getWindowAncestor(this);
    if (window != null)
    {
      window.toFront();
    }
  }

  /** The model, as the rows and columns of the table. */
  public CellContext<R> rowModel()
  {
    return getCellContext();
  }

  /** What maps the rows of the model to the rows shown: the table itself. */
  public TableView<R> getLayoutModel()
  {
    return this;
  }

  /** The shown row of a model row; -1 when the model has no such row. */
  public int getPosition(int modelRow)
  {
    if (modelRow < 0 || modelRow >= getModel().getRowCount())
    {
      return -1;
    }
    return convertRowIndexToView(modelRow);
  }

  public RowCollection<R> getRowModel()
  {
    return getCellContext().getRows();
  }

  /** The window the table is shown in; null while it is not shown. */
  public Window getFrame()
  {
    return SwingUtilities.getWindowAncestor(this);
  }

  /** Hands the event to the table as if it had come from the screen. */
  public void dispatchMouseEvent(MouseEvent e)
  {
    dispatchEvent(e);
  }

  public void scrollToRow(int row)
  {
    if (row >= 0 && row < getRowCount())
    {
      scrollRectToVisible(getCellRect(row, 0, true));
    }
  }

  public void scrollToSelection()
  {
    scrollToRow(getSelectedRow());
  }

  /** Selects or deselects the row; with animate, a newly selected row is scrolled into view. */
  public void setRowSelected(Object row, boolean selected, boolean animate)
  {
    int index = getPosition(getRowModel().indexOf(row));
    if (index < 0 || index >= getRowCount())
    {
      return;
    }
    if (selected)
    {
      addRowSelectionInterval(index, index);
      if (animate)
      {
        scrollToRow(index);
      }
    }
    else
    {
      removeRowSelectionInterval(index, index);
    }
  }

  /** True when the row shows its children; false where the rows are not a tree. */
  @SuppressWarnings("unchecked")
  public boolean isExpanded(Object row)
  {
    RowCollection<R> rows = getRowModel();
    return rows instanceof ExpandableRows && ((ExpandableRows<Object>) rows).isExpanded(row);
  }

  /**
   * Shows or hides the row's children where the rows are a tree, and shows the rows again; with
   * animate, an expanded row is scrolled into view.
   */
  @SuppressWarnings("unchecked")
  public void setExpanded(Object row, boolean expanded, boolean animate)
  {
    RowCollection<R> rows = getRowModel();
    if (!(rows instanceof ExpandableRows))
    {
      return;
    }
    ((ExpandableRows<Object>) rows).setExpanded(row, expanded);
    refreshData();
    if (animate && expanded)
    {
      int index = getPosition(rows.indexOf(row));
      if (index >= 0 && index < getRowCount())
      {
        scrollToRow(index);
      }
    }
  }

  /** Lets the user sort the rows by clicking the headers, or not. */
  public void setSortable(boolean sortable)
  {
    setAutoCreateRowSorter(sortable);
    if (!sortable)
    {
      setRowSorter(null);
    }
  }

  /** Sizes every column to its content; without force only when the table is shown. */
  public void executeAutoResize(boolean force)
  {
    if (!force && !isShowing())
    {
      m_resizePending = true;
      return;
    }
    m_resizePending = false;
    for (int column = 0; column < getColumnCount(); column++)
    {
      getColumnModel().getColumn(column).setPreferredWidth(ColumnSizer.preferredWidth(this, column, SizingMode.CONTENT_AND_HEADER));
    }
  }

  /** Asks for the columns to be sized to their content at the next layout. */
  public void setResizePending(boolean pending)
  {
    m_resizePending = pending;
    if (pending)
    {
      revalidate();
    }
  }

  @Override
  public void doLayout()
  {
    if (m_resizePending)
    {
      executeAutoResize(true);
    }
    super.doLayout();
  }

  /** Replaces the columns with those of the layout. */
  public void setColumns(ColumnLayout2 columns)
  {
    setColumnModel(columns.toColumnModel());
  }

  /** Bounds an action on the table applies to: the selected cell, else the visible area. */
  public Rectangle actionBounds()
  {
    int row = getSelectedRow();
    int column = getSelectedColumn();
    return row >= 0 && column >= 0 ? getCellRect(row, column, true) : getVisibleRect();
  }

  /** Bounds of the whole row. */
  public Rectangle rowRect(int row)
  {
    Rectangle first = getCellRect(row, 0, true);
    return new Rectangle(0, first.y, getWidth(), first.height);
  }

  public void repaintAt(Point point)
  {
    int row = rowAtPoint(point);
    int column = columnAtPoint(point);
    if (row >= 0 && column >= 0)
    {
      repaint(getCellRect(row, column, true));
    }
  }

  @Override
  public void changeSelection(int row, int column, boolean toggle, boolean extend)
  {
    if (isRowSelectable(row))
    {
      super.changeSelection(row, column, toggle, extend);
    }
  }

  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
  {
    Component c = super.prepareRenderer(renderer, row, column);
    prepareCellComponent(c);
    return c;
  }

  /** A cell of a CellContext is drawn by its column's renderer unless the table column has one of its own. */
  @Override
  public TableCellRenderer getCellRenderer(int row, int column)
  {
    if (getModel() instanceof CellContext && getColumnModel().getColumn(column).getCellRenderer() == null
        && row >= 0 && row < getRowCount())
    {
      TableCellRenderer renderer = ((CellContext<?>) getModel()).getRendererAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
      if (renderer != null)
      {
        return renderer;
      }
    }
    return super.getCellRenderer(row, column);
  }

  /** A cell of a CellContext is edited by its column's editor unless the table column has one of its own. */
  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public TableCellEditor getCellEditor(int row, int column)
  {
    if (getModel() instanceof CellContext && getColumnModel().getColumn(column).getCellEditor() == null
        && row >= 0 && row < getRowCount())
    {
      CellContext context = (CellContext) getModel();
      int modelRow = convertRowIndexToModel(row);
      int modelColumn = convertColumnIndexToModel(column);
      IColumn col = context.getColumnAt(modelColumn, modelRow);
      Object item = context.getRowAt(modelRow, modelColumn);
      TableCellEditor editor = col == null || item == null ? null : col.getEditor(context, item);
      if (editor != null)
      {
        return editor;
      }
    }
    return super.getCellEditor(row, column);
  }

  /** The renderers of the cells, looked up by view row and model column. */
  public CellRenderers cellRenderers()
  {
    return (row, modelColumn) -> getCellRenderer(row, convertColumnIndexToView(modelColumn));
  }

  /** Finds the renderer of a cell by view row and model column. */
  public interface CellRenderers
  {
    TableCellRenderer getRenderer(int row, int modelColumn);
  }

  /** Hook for tables that restyle every rendered cell. */
  protected void prepareCellComponent(Component component)
  {
  }

  @Override
  public String getToolTipText(MouseEvent e)
  {
    int row = rowAtPoint(e.getPoint());
    int column = columnAtPoint(e.getPoint());
    if (row < 0 || column < 0)
    {
      return null;
    }
    if (!(getModel() instanceof CellContext))
    {
      return super.getToolTipText(e);
    }
    return getCellContext().getToolTipText(convertRowIndexToModel(row), convertColumnIndexToModel(column), e);
  }

  /** Sends mouse events to the column under the pointer, with the row there. */
  private final class CellMouseDispatcher extends MouseAdapter
  {
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void dispatch(MouseEvent e, int kind)
    {
      int viewRow = rowAtPoint(e.getPoint());
      int viewColumn = columnAtPoint(e.getPoint());
      if (viewRow < 0 || viewColumn < 0 || !(getModel() instanceof CellContext))
      {
        return;
      }
      CellContext context = getCellContext();
      int row = convertRowIndexToModel(viewRow);
      int column = convertColumnIndexToModel(viewColumn);
      IColumn col = context.getColumnAt(column, row);
      Object item = context.getRowAt(row, column);
      if (col == null || item == null)
      {
        return;
      }
      TableView<R> table = TableView.this;
      switch (kind)
      {
        case MouseEvent.MOUSE_PRESSED:
          col.onMousePressed(table, context, item, e);
          break;
        case MouseEvent.MOUSE_RELEASED:
          col.onMouseReleased(table, context, item, e);
          break;
        case MouseEvent.MOUSE_CLICKED:
          col.onMouseClicked(table, context, item, e);
          break;
        case MouseEvent.MOUSE_DRAGGED:
          col.onMouseDragged(table, context, item, e);
          break;
        default:
          col.onMouseMoved(context, item, e);
          break;
      }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
      dispatch(e, MouseEvent.MOUSE_PRESSED);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      dispatch(e, MouseEvent.MOUSE_RELEASED);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
      dispatch(e, MouseEvent.MOUSE_CLICKED);
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
      dispatch(e, MouseEvent.MOUSE_DRAGGED);
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
      int row = rowAtPoint(e.getPoint());
      int column = columnAtPoint(e.getPoint());
      if (row != m_hoverRow || column != m_hoverColumn)
      {
        m_hoverRow = row;
        m_hoverColumn = column;
        if (usesCellRollover())
        {
          repaint();
        }
      }
      dispatch(e, MouseEvent.MOUSE_MOVED);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
      m_hoverRow = -1;
      m_hoverColumn = -1;
      if (usesCellRollover())
      {
        repaint();
      }
    }
  }

  // ---- theme

  private String themeKey;

  /** Key of the theme colours the table uses; null for the default theme. */
  public String getThemeKey()
  {
    return themeKey;
  }

  public void setThemeKey(String key)
  {
    themeKey = key;
    repaint();
  }

  // ---- minimum height and overlines

  private int minimumRows;
  private final java.util.Map<jtable.overline.OverlineDataType, java.util.Set<Object>> overlineRows = new java.util.concurrent.ConcurrentHashMap<>();

  /** The rows the table keeps room for even when it holds fewer. */
  public int getMinimumRows()
  {
    return minimumRows;
  }

  public void setMinimumRows(int rows)
  {
    minimumRows = Math.max(0, rows);
    revalidate();
  }

  /** Whether the overline of the type is drawn over the row. */
  public boolean isOverlineShown(jtable.jtsrow.JtsRow row, jtable.overline.OverlineDataType type)
  {
    java.util.Set<Object> rows = overlineRows.get(type);
    return rows != null && rows.contains(row);
  }

  /** Draws the overline of the type over the row, or takes it away. */
  public void setOverlineShown(jtable.jtsrow.JtsRow row, jtable.overline.OverlineDataType type, boolean shown)
  {
    java.util.Set<Object> rows = overlineRows.computeIfAbsent(type, t -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    if (shown ? rows.add(row) : rows.remove(row))
    {
      repaint();
    }
  }

  /**
   * The builder of the table's overline of the type; tables that show overlines make one, the
   * plain table shows none (null).
   */
  public jtable.overline.OverlineBuilder<? extends jtable.jtsrow.Row> createOverlineModel(jtable.overline.OverlineDataType type)
  {
    return null;
  }

  /** Told that the data behind the row's overlines changed; the table is drawn again. */
  public void processOverlineChange(jtable.jtsrow.JtsRow row)
  {
    repaint();
  }
}
