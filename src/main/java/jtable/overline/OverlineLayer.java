package jtable.overline;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.basic.TableGrid;
import jtable.basic.TablePane;

/**
 * Where the overlines of one data type are drawn over a table: across the columns that show
 * that type of data (columns whose identifier is an OverlineHost of the type), or across the
 * whole row when the table shows none of them.
 */
public class OverlineLayer
{
  private final TablePane<?> pane;
  private final OverlineDataType type;
  private final TableColumnModel columns;

  public OverlineLayer(TablePane<?> pane, OverlineDataType type, TableColumnModel columns)
  {
    this.pane = pane;
    this.type = type;
    this.columns = columns;
  }

  public OverlineDataType getDataType()
  {
    return type;
  }

  public TablePane<?> getPane()
  {
    return pane;
  }

  /** True when the row at the view index lies in the visible part of the table. */
  public boolean isRowVisible(int viewRow)
  {
    if (viewRow < 0 || viewRow >= pane.getRowCount())
    {
      return false;
    }
    Rectangle row = pane.getRowBounds(viewRow);
    Rectangle visible = pane.getTable().getVisibleRect();
    visible.translate(pane.getTable().getX(), pane.getTable().getY());
    return visible.isEmpty() || row.intersects(visible);
  }

  /** The bounds an overline of the row at the view index covers. */
  public Rectangle getBounds(int viewRow)
  {
    Rectangle row = pane.getRowBounds(viewRow);
    int x = 0;
    int left = -1;
    int right = -1;
    for (int i = 0; i < columns.getColumnCount(); i++)
    {
      TableColumn column = columns.getColumn(i);
      Object id = column.getIdentifier();
      if (id instanceof OverlineHost && ((OverlineHost) id).getOverlineDataType() == type)
      {
        if (left < 0)
        {
          left = x;
        }
        right = x + column.getWidth();
      }
      x += column.getWidth();
    }
    if (left < 0)
    {
      return row;
    }
    return new Rectangle(row.x + left, row.y, right - left, row.height);
  }

  /** Shows the overline component over the row at the view index. */
  public void place(Component overline, int viewRow)
  {
    if (overline.getParent() != pane)
    {
      pane.addOver(overline);
    }
    overline.setBounds(getBounds(viewRow));
    overline.setVisible(true);
  }

  /** Hides the overline component. */
  public void hide(Component overline)
  {
    overline.setVisible(false);
  }

  /** The grid the layer is drawn over. */
  public TableGrid<?> getGrid()
  {
    return pane;
  }
}
