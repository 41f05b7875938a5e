package jtable.overline;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.basic.IColumn;
import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.jtsrow.JtsRow;

/**
 * Keeps the overlines of one data type for the rows of trading tables: which rows have one, how
 * they are made and where they are drawn. The table's overline row adapter asks it for each row.
 */
public abstract class OverlineManager<R extends JtsRow>
{
  public abstract OverlineDataType getDataType();

  /** The row's overline, made when the row needs one; null for rows without. */
  public abstract Overline obtainOverline(JtsTableModel<R> tableModel, R row);

  /** The row's overline when it has one; null otherwise. */
  public abstract Overline getOverline(JtsTableModel<R> tableModel, R row);

  /** The adapter that shows this manager's overlines over the table's rows. */
  public abstract GeneratedAdapterOverlineRow<R> createOverlineRow(JtsTable<R> table);

  /** True when the overline is drawn. */
  public abstract boolean acceptsOverline(Overline overline);

  /** Drops and destroys the row's overline. */
  public abstract void removeRow(R row);

  /** Frees what the overline holds. */
  public void disposeOverline(Overline overline)
  {
    overline.destroy();
  }

  /**
   * Where the overlines are drawn across the table: over the columns that show this data type,
   * or the whole width when none does; one row high.
   */
  public OverlineBounds getBounds(JtsTable table, JtsTableModel<R> tableModel, TableColumnModel columns)
  {
    int x = 0;
    int left = -1;
    int right = -1;
    for (int i = 0; i < columns.getColumnCount(); i++)
    {
      TableColumn column = columns.getColumn(i);
      Object id = column.getIdentifier();
      if (id instanceof OverlineHost && ((OverlineHost) id).getOverlineDataType() == getDataType())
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
      left = 0;
      right = x;
    }
    return new OverlineBounds(left, 0, right - left, table.getRowHeight());
  }

  /**
   * The header text of the column while the overline is drawn: the type's marker for a column of
   * this data type, the column's own text otherwise.
   */
  public String getHeaderText(IColumn column)
  {
    if (column instanceof OverlineHost && ((OverlineHost) column).getOverlineDataType() == getDataType())
    {
      return getDataType().getMarker();
    }
    return column == null ? "" : column.getHeaderText();
  }
}
