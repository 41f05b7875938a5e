package jtable.basic;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table of a page: its visible row count can be bounded, its columns can be sized to their
 * content, and a column resize by the user or the application is reported to subclasses.
 */
public class PageColumnModel extends TableView<Object>
{
  private static final long serialVersionUID = 1L;

  private int m_minRows;
  private int m_maxRows = Integer.MAX_VALUE;
  private String m_themeKey;
  private boolean m_scaled;
  private boolean m_sortAscByDefault = true;
  private transient boolean m_resizingByApp;
  private final transient List<java.awt.Component> m_popups = new CopyOnWriteArrayList<>();
  private final transient PropertyChangeListener m_columnWidthListener = this::onColumnWidthChanged;

  public PageColumnModel(TableModel model, TableColumnModel columns)
  {
    super(model, columns);
    watchColumns(getColumnModel());
  }

  @Override
  public void setColumnModel(TableColumnModel columns)
  {
    TableColumnModel old = getColumnModel();
    if (old != null && m_columnWidthListener != null)
    {
      for (int i = 0; i < old.getColumnCount(); i++)
      {
        old.getColumn(i).removePropertyChangeListener(m_columnWidthListener);
      }
    }
    super.setColumnModel(columns);
    if (m_columnWidthListener != null)
    {
      watchColumns(columns);
    }
  }

  private void watchColumns(TableColumnModel columns)
  {
    for (int i = 0; i < columns.getColumnCount(); i++)
    {
      watch(columns.getColumn(i));
    }
  }

  /** Listens to the column's width once, however often it is called. */
  private void watch(TableColumn column)
  {
    column.removePropertyChangeListener(m_columnWidthListener);
    column.addPropertyChangeListener(m_columnWidthListener);
  }

  @Override
  public void columnAdded(javax.swing.event.TableColumnModelEvent e)
  {
    super.columnAdded(e);
    if (m_columnWidthListener != null)
    {
      watch(getColumnModel().getColumn(e.getToIndex()));
    }
  }

  private void onColumnWidthChanged(PropertyChangeEvent e)
  {
    if ("width".equals(e.getPropertyName()))
    {
      onColumnResized(m_resizingByApp ? ColumnResizeSource.APP : ColumnResizeSource.USER);
    }
  }

  /** Told when a column changed width. */
  public void onColumnResized(ColumnResizeSource source)
  {
  }

  public void setMinRows(int rows)
  {
    m_minRows = Math.max(0, rows);
    revalidate();
  }

  public void setMaxRows(int rows)
  {
    m_maxRows = Math.max(1, rows);
    revalidate();
  }

  public void setMinVisibleRows(int rows)
  {
    setMinRows(rows);
  }

  public void setMaxVisibleRows(int rows)
  {
    setMaxRows(rows);
  }

  /** Viewport height fits the rows, within the minimum and maximum row counts. */
  @Override
  public Dimension getPreferredScrollableViewportSize()
  {
    Dimension size = super.getPreferredScrollableViewportSize();
    int rows = Math.max(m_minRows, Math.min(m_maxRows, getRowCount()));
    if (m_minRows > 0 || m_maxRows != Integer.MAX_VALUE)
    {
      size = new Dimension(size.width, rows * getRowHeight());
    }
    return size;
  }

  /** Repaints all rows from the model. */
  public void refreshRows()
  {
    resizeAndRepaint();
  }

  /** Lays the page out again; subclasses size their columns here. */
  protected void layoutPage()
  {
    revalidate();
    repaint();
  }

  /** Widens the columns to fill the content width, unless the user scaled the table. */
  public void layoutToFitIfNotScaled(int contentWidth)
  {
    if (m_scaled || getColumnCount() == 0)
    {
      return;
    }
    int total = getColumnModel().getTotalColumnWidth();
    if (total >= contentWidth)
    {
      return;
    }
    int extra = (contentWidth - total) / getColumnCount();
    m_resizingByApp = true;
    try
    {
      for (int i = 0; i < getColumnCount(); i++)
      {
        TableColumn column = getColumnModel().getColumn(i);
        column.setPreferredWidth(column.getWidth() + extra);
        column.setWidth(column.getPreferredWidth());
      }
    }
    finally
    {
      m_resizingByApp = false;
    }
  }

  /** Records that the table was scaled, so fitting no longer changes its columns. */
  public void markScaled()
  {
    m_scaled = true;
  }

  public boolean isScaled()
  {
    return m_scaled;
  }

  public String getThemeKey()
  {
    return m_themeKey;
  }

  /** Key of the theme colours the table uses. */
  public void setThemeKey(String key)
  {
    m_themeKey = key;
    repaint();
  }

  /** True when the column may be made wider than its content needs. */
  public boolean canIncreaseWidth(int column)
  {
    TableColumn tc = getColumnModel().getColumn(column);
    return tc.getResizable() && tc.getMaxWidth() > tc.getWidth();
  }

  /** Sets a width computed by the auto resizer, as the application rather than the user. */
  public void setAutoReSizeColumnWidth(int column, int width, boolean autoMode)
  {
    TableColumn tc = getColumnModel().getColumn(column);
    m_resizingByApp = true;
    try
    {
      tc.setPreferredWidth(width);
      if (!autoMode)
      {
        tc.setWidth(width);
      }
    }
    finally
    {
      m_resizingByApp = false;
    }
  }

  /** Width a cell needs, with room for the intercell spacing. */
  public int adjustedIdealWidth(int column, int width)
  {
    return width + getIntercellSpacing().width + 2;
  }

  public boolean sortAscByDefault()
  {
    return m_sortAscByDefault;
  }

  public void setSortAscByDefault(boolean ascending)
  {
    m_sortAscByDefault = ascending;
  }

  /** Starts editing the cell and gives the editor focus. */
  public boolean startEditing(int row, int column)
  {
    boolean editing = editCellAt(row, column);
    if (editing && getEditorComponent() != null)
    {
      getEditorComponent().requestFocusInWindow();
    }
    return editing;
  }

  /** Selects the cell as a click would, starts editing it, then runs the follow-up. */
  public void simulateUserClick(int row, int column, Runnable then)
  {
    changeSelection(row, column, false, false);
    startEditing(row, column);
    if (then != null)
    {
      SwingUtilities.invokeLater(then);
    }
  }

  /** A popup that closes with the table's edit when focus leaves. */
  /** The popup (a menu or a popup window) counts as part of the table while it shows. */
  public void registerPopup(java.awt.Component popup)
  {
    if (!m_popups.contains(popup))
    {
      m_popups.add(popup);
    }
  }

  public void unregisterPopup(java.awt.Component popup)
  {
    m_popups.remove(popup);
  }

  /** Ends a cell edit when focus leaves the table, unless it went to one of its popups. */
  public void removeEditorOnFocusLost()
  {
    for (java.awt.Component popup : m_popups)
    {
      if (popup.isVisible())
      {
        return;
      }
    }
    if (isEditing() && !getCellEditor().stopCellEditing())
    {
      getCellEditor().cancelCellEditing();
    }
  }

  @Override
  public Point getToolTipLocation(MouseEvent e)
  {
    int row = rowAtPoint(e.getPoint());
    int column = columnAtPoint(e.getPoint());
    if (row < 0 || column < 0)
    {
      return null;
    }
    Rectangle cell = getCellRect(row, column, false);
    return new Point(cell.x, cell.y + cell.height);
  }

  /** Ends any edit, closes the popups and stops following column widths. */
  public void destroy()
  {
    if (isEditing())
    {
      getCellEditor().cancelCellEditing();
    }
    for (java.awt.Component popup : m_popups)
    {
      popup.setVisible(false);
    }
    m_popups.clear();
    TableColumnModel columns = getColumnModel();
    for (int i = 0; i < columns.getColumnCount(); i++)
    {
      columns.getColumn(i).removePropertyChangeListener(m_columnWidthListener);
    }
  }
}
