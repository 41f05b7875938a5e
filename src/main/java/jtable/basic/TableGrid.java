package jtable.basic;

import java.awt.Rectangle;

import javax.swing.table.TableColumnModel;

/**
 * The rows and columns a table shows, in view order: what overlines and other decorations drawn
 * over a table need to know of it.
 */
public interface TableGrid<R> extends RowTable<R>
{
  /** Number of rows shown. */
  int getRowCount();

  /** The row shown at the view index; null outside the rows. */
  R getRowAt(int viewRow);

  /** The view index of the row; -1 when it is not shown. */
  int indexOfRow(R row);

  /** The columns shown. */
  TableColumnModel getColumnModel();

  /** The bounds of the row shown at the view index, in the grid's coordinates. */
  Rectangle getRowBounds(int viewRow);

  /** True when a column with the identifier is shown. */
  default boolean hasColumn(Object identifier)
  {
    TableColumnModel columns = getColumnModel();
    for (int i = 0; i < columns.getColumnCount(); i++)
    {
      if (identifier != null && identifier.equals(columns.getColumn(i).getIdentifier()))
      {
        return true;
      }
    }
    return false;
  }
}
