package jtable.basic;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.table.TableColumnModel;

/**
 * A table with a layer above it for the components drawn over its rows, such as overlines. The
 * table fills the pane; components added over it are placed by their owners.
 */
public class TablePane<R> extends JLayeredPane implements TableGrid<R>
{
  private static final long serialVersionUID = 1L;

  private final TableView<R> table;

  public TablePane(TableView<R> table)
  {
    this.table = table;
    add(table, JLayeredPane.DEFAULT_LAYER);
  }

  /** The table shown. */
  public TableView<R> getTable()
  {
    return table;
  }

  /** Adds the component in the layer over the table. */
  public void addOver(Component component)
  {
    add(component, JLayeredPane.PALETTE_LAYER);
  }

  @Override
  public void doLayout()
  {
    table.setBounds(0, 0, getWidth(), getHeight());
  }

  @Override
  public java.awt.Dimension getPreferredSize()
  {
    return isPreferredSizeSet() ? super.getPreferredSize() : table.getPreferredSize();
  }

  @Override
  public int getRowCount()
  {
    return table.getRowCount();
  }

  @Override
  public R getRowAt(int viewRow)
  {
    if (viewRow < 0 || viewRow >= table.getRowCount())
    {
      return null;
    }
    int modelRow = table.convertRowIndexToModel(viewRow);
    RowCollection<R> rows = table.getRowModel();
    return rows == null || modelRow < 0 || modelRow >= rows.size() ? null : rows.get(modelRow);
  }

  @Override
  public int indexOfRow(R row)
  {
    RowCollection<R> rows = table.getRowModel();
    int modelRow = rows == null ? -1 : rows.indexOf(row);
    return modelRow < 0 ? -1 : table.getPosition(modelRow);
  }

  @Override
  public TableColumnModel getColumnModel()
  {
    return table.getColumnModel();
  }

  @Override
  public Rectangle getRowBounds(int viewRow)
  {
    Rectangle first = table.getCellRect(viewRow, 0, true);
    Rectangle last = table.getCellRect(viewRow, Math.max(0, table.getColumnCount() - 1), true);
    Rectangle bounds = first.union(last);
    bounds.translate(table.getX(), table.getY());
    return bounds;
  }
}
