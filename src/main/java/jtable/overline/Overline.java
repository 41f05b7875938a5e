package jtable.overline;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jtable.basic.TablePane;
import jtable.jtsrow.Row;

/**
 * Bar drawn above the rows of a table that lack data of one type, such as market data the user
 * has no permission for.
 */
public interface Overline<R extends Row>
{
  /** The kind of data the overline stands for; an overline writes this or getOverlineDataType. */
  default OverlineDataType getDataType()
  {
    return getOverlineDataType();
  }

  /** Same as getDataType. */
  default OverlineDataType getOverlineDataType()
  {
    return getDataType();
  }

  /** The builder the overline was made by. */
  OverlineBuilder<R> getBuilder();

  /** True when the overline is drawn for the row. */
  boolean accepts(R row);

  /** Takes the row's current data into account. */
  void apply(R row);

  /** Marks the row with the id as covered or not; with updateUI the overline repaints. */
  void setValue(int rowId, boolean updateUI);

  /** Adds or refreshes the row; allowRecreate lets the overline rebuild itself for it. */
  void setRow(R row, boolean allowRecreate);

  /** Told when the row at the index changed. */
  void onRowChanged(int index);

  /** Told once the overline is placed on its table. */
  void onAddedToTable();

  /** Lays the overline out again over the current rows. */
  void update();

  void setMaxHeight(int height);

  /** Number of row bands the overline covers. */
  int getDepth();

  void destroy();

  /** Takes the overline off its table; the same as destroy unless an overline keeps state. */
  default void close()
  {
    destroy();
  }

  /** The table pane the overline is drawn in: its enclosing pane once placed, else null. */
  default TablePane<?> getView()
  {
    return this instanceof Component
        ? (TablePane<?>) SwingUtilities.getAncestorOfClass(TablePane.class, (Component) this)
        : null;
  }

  /** Repaints the rows first to last (view indexes) of the table the overline is drawn in. */
  default void repaintRows(int first, int last)
  {
    TablePane<?> view = getView();
    if (view == null || last < first)
    {
      return;
    }
    JTable table = view.getTable();
    int count = table.getRowCount();
    int from = Math.max(0, first);
    int to = Math.min(count - 1, last);
    if (from > to)
    {
      return;
    }
    Rectangle area = table.getCellRect(from, 0, true).union(table.getCellRect(to, 0, true));
    area.x = 0;
    area.width = table.getWidth();
    table.repaint(area);
  }

  /** True when the overline is placed in a table pane and shown there. */
  static boolean isActive(Overline<?> overline)
  {
    return overline != null && overline.getView() != null
        && (!(overline instanceof Component) || ((Component) overline).isVisible());
  }
}
