package jtable.overline;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jtable.basic.JtsTable;
import jtable.basic.RowCollection;
import jtable.jtsrow.JtsRow;

/**
 * Shows the overlines of a manager over the rows of a trading table: when rows change, each
 * row's overline is obtained from the manager and placed over the row at the manager's bounds.
 */
public class GeneratedAdapterOverlineRow<R extends JtsRow> implements TableModelListener
{
  private final JtsTable<R> table;
  private final OverlineManager<R> manager;

  public GeneratedAdapterOverlineRow(JtsTable<R> table, OverlineManager<R> manager)
  {
    this.table = table;
    this.manager = manager;
    table.getModel().addTableModelListener(this);
  }

  public JtsTable<R> getTable()
  {
    return table;
  }

  public OverlineManager<R> getManager()
  {
    return manager;
  }

  /** Stops following the table. */
  public void dispose()
  {
    table.getModel().removeTableModelListener(this);
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    if (e.getType() == TableModelEvent.DELETE)
    {
      return;
    }
    int count = table.getModel().getRowCount();
    int first = e.getFirstRow() == TableModelEvent.HEADER_ROW ? 0 : Math.max(0, e.getFirstRow());
    int last = e.getLastRow() == Integer.MAX_VALUE ? count - 1 : Math.min(count - 1, e.getLastRow());
    for (int modelRow = first; modelRow <= last; modelRow++)
    {
      refreshRow(modelRow);
    }
  }

  /** Places the overline of the row at the model index over the row, or hides it. */
  public void refreshRow(int modelRow)
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(() -> refreshRow(modelRow));
      return;
    }
    RowCollection<R> rows = table.getTableModel().getRows();
    if (rows == null || modelRow < 0 || modelRow >= rows.size())
    {
      return;
    }
    R row = rows.get(modelRow);
    Overline overline = manager.obtainOverline(table.getTableModel(), row);
    if (!(overline instanceof Component))
    {
      return;
    }
    Component component = (Component) overline;
    int viewRow = table.convertRowIndexToView(modelRow);
    if (viewRow < 0 || !manager.acceptsOverline(overline))
    {
      component.setVisible(false);
      return;
    }
    OverlineBounds bounds = manager.getBounds(table, table.getTableModel(), table.getColumnModel());
    Rectangle cell = table.getCellRect(viewRow, 0, true);
    if (component.getParent() != table)
    {
      table.add(component);
    }
    component.setBounds(bounds.getX(), cell.y + bounds.getY(), bounds.getWidth(), cell.height);
    component.setVisible(true);
  }
}
