package jtable.jtsrow;

import java.awt.Component;

import javax.swing.JTable;

import jcolumn.Columns;
import jcolumn.Layout;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.MatrixModel;
import jtable.basic.RowCollection;

/**
 * Model of the row tables: rows of type R, columns taken from a layout when one is set, and
 * the row that is selected in the table.
 */
public abstract class BaseRowTableModel<R> extends CellContext<R> implements MatrixModel
{
  private static final long serialVersionUID = 1L;

  private Layout m_layout;
  private R m_selectedRow;
  private boolean m_shortFormat;
  private boolean m_destroyed;

  protected BaseRowTableModel(ColumnLayout2 columns)
  {
    super(columns);
  }

  public RowCollection<R> getRowModel()
  {
    return rows();
  }

  /** The rows the owner holds: those that name it as their owner, and every row that names none. */
  public java.util.List<R> getRowsFor(Object owner)
  {
    java.util.List<R> rows = new java.util.ArrayList<>();
    for (R row : getRowModel())
    {
      Object rowOwner = row instanceof jclient.ChildOrder ? ((jclient.ChildOrder) row).owner() : null;
      if (owner == null || rowOwner == null || rowOwner == owner)
      {
        rows.add(row);
      }
    }
    return rows;
  }

  protected Layout getLayoutInternal()
  {
    return m_layout;
  }

  public Layout getLayout()
  {
    return getLayoutInternal();
  }

  public Layout layout()
  {
    return getLayout();
  }

  public void setLayout(Layout layout)
  {
    m_layout = layout;
    // The table's columns are those the layout shows.
    getColumnLayout().clear();
    if (layout != null)
    {
      getColumnLayout().addAll(layout.getColumns());
    }
    fireTableStructureChanged();
  }

  /** The columns of the layout; null without a layout. */
  public Columns getColumns()
  {
    Layout layout = getLayout();
    return layout != null ? layout.getColumns() : null;
  }

  public Columns columns()
  {
    return getColumns();
  }

  /** True when the layout shows any of the columns. */
  public boolean hasAnyColumn(int... columnIds)
  {
    Columns columns = columns();
    if (columns == null)
    {
      return false;
    }
    for (int id : columnIds)
    {
      if (columns.containsColumn(id))
      {
        return true;
      }
    }
    return false;
  }

  public IColumn<?, ?> getColumn(int column, int row)
  {
    return getColumnAt(column, row);
  }

  public IColumn<?, ?> getColumnAt(int column)
  {
    return getColumnAt(column, -1);
  }

  /** True when any cell of the row can be edited. */
  public boolean isCellEditable(int row)
  {
    for (int column = 0; column < getColumnCount(); column++)
    {
      if (isCellEditable(row, column))
      {
        return true;
      }
    }
    return false;
  }

  /** Number of rows a cell of the row spans; one unless a model merges cells. */
  public int getRowSpan(R row, int column)
  {
    return 1;
  }

  /** Removes the row at the index; returns it. */
  public Object removeRow(int row)
  {
    R removed = rows().remove(row);
    fireTableRowsDeleted(row, row);
    return removed;
  }

  /** Inserts the row at the index; returns the index it took. */
  @SuppressWarnings("unchecked")
  public int insertRow(Object value, int index)
  {
    int at = rows().insertRow(index, (R) value);
    fireTableRowsInserted(at, at);
    return at;
  }

  public R getSelectedRow()
  {
    return m_selectedRow;
  }

  public void setSelectedRow(R row)
  {
    m_selectedRow = row;
  }

  /** Index of the selected row; -1 when none is selected. */
  public int selectedRowIndex()
  {
    return m_selectedRow == null ? -1 : indexOfRow(m_selectedRow);
  }

  /** True when cells use their short text form. */
  public boolean isShortFormat()
  {
    return m_shortFormat;
  }

  public void setShortFormat(boolean shortFormat)
  {
    m_shortFormat = shortFormat;
    fireTableRowsUpdated(0, getRowCount() - 1);
  }

  /** Hook to restyle a cell component after the column rendered it. */
  public void prepareComponent(Component c, int row, int column, boolean selected)
  {
  }

  /** Told when the rows shown in the table change, so off-screen rows can stop updating. */
  public void onVisibleRowsChanged(JTable table, int column, int row, boolean tableDisplayable)
  {
  }

  public boolean isDestroyed()
  {
    return m_destroyed;
  }

  /** Drops the rows; the model is not used after this. */
  public void destroy()
  {
    m_destroyed = true;
    m_selectedRow = null;
    clearRows();
  }

  /** Whether the row is drawn shaded, as every second row is, to tell rows apart. */
  public boolean isShadedColumn(int row)
  {
    return row % 2 == 1;
  }
}
