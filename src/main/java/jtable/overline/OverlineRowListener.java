package jtable.overline;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;

/**
 * Keeps the overlines of a table's rows up to date: when rows of the table change, each changed
 * row's overline is made or looked up and drawn over the row while the row is visible.
 */
public class OverlineRowListener<R extends BaseRow> implements TableModelListener
{
  private final TablePane<R> table;
  private final IOverlineProvider<R> provider;
  private final OverlineLayer layer;

  public OverlineRowListener(TablePane<R> table, IOverlineProvider<R> provider)
  {
    this.table = table;
    this.provider = provider;
    this.layer = provider.createOverlayLayer(table, table, table.getColumnModel());
  }

  public TablePane<R> getTable()
  {
    return table;
  }

  public IOverlineProvider<R> getProvider()
  {
    return provider;
  }

  public OverlineLayer getLayer()
  {
    return layer;
  }

  /** Starts following the table's rows. */
  public void attach()
  {
    table.getTable().getModel().addTableModelListener(this);
    onAttach();
  }

  /** Run once attached: every shown row is checked. */
  protected void onAttach()
  {
    for (int i = 0; i < table.getRowCount(); i++)
    {
      R row = table.getRowAt(i);
      if (row != null)
      {
        onRowChanged(i, row);
      }
    }
  }

  /** Stops following the table's rows. */
  public void onDetach()
  {
    table.getTable().getModel().removeTableModelListener(this);
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    int first = e.getFirstRow();
    int last = e.getLastRow();
    if (e.getType() == TableModelEvent.DELETE)
    {
      return;
    }
    if (first == TableModelEvent.HEADER_ROW || last == Integer.MAX_VALUE)
    {
      first = 0;
      last = table.getTable().getModel().getRowCount() - 1;
    }
    for (int modelRow = Math.max(0, first); modelRow <= last; modelRow++)
    {
      if (modelRow >= table.getTable().getModel().getRowCount())
      {
        break;
      }
      int viewRow = table.getTable().convertRowIndexToView(modelRow);
      R row = table.getRowAt(viewRow);
      if (row != null)
      {
        onRowChanged(viewRow, row);
      }
    }
  }

  /** The row at the index changed; its overline is made when it needs one and shown. */
  public void onRowChanged(int rowIndex, R row)
  {
    updateRow(row, true);
  }

  /** True when the overline of the row at the index is to be drawn. */
  protected boolean isRowVisible(int rowIndex, Overline overline, OverlineLayer overlayLayer)
  {
    return overlayLayer != null && overlayLayer.isRowVisible(rowIndex) && provider.isValid(overline);
  }

  /**
   * Draws the row's overline over the row, or hides it while the row is not visible. With
   * create, an overline is made for a row that needs one and has none yet.
   */
  protected void updateRow(R row, boolean create)
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(() -> updateRow(row, create));
      return;
    }
    Overline overline = create ? provider.getOrCreateOverline(table, row) : provider.findOverline(table, row);
    if (!(overline instanceof Component))
    {
      return;
    }
    Component component = (Component) overline;
    int index = table.indexOfRow(row);
    if (index >= 0 && isRowVisible(index, overline, layer))
    {
      layer.place(component, index);
    }
    else
    {
      layer.hide(component);
    }
  }
}
