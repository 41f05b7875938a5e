package jtable.basic;

import java.util.ArrayList;
import java.util.Collection;

/** A list of columns. */
public class ArIColumn extends ArrayList<IColumn<?, ?>>
{
  private static final long serialVersionUID = 1L;

  /** What a table column built from a layout column is identified by. */
  public enum IdentifierMethod
  {
    /** No identifier; Swing falls back to the header value. */
    NONE,
    /** The column's class. */
    TYPE,
    /** The column's class. */
    CLASS,
    /** The column's model index. */
    MODEL_INDEX,
    /** The column's id. */
    COLUMN_ID
  }

  public ArIColumn()
  {
  }

  public ArIColumn(Collection<? extends IColumn<?, ?>> columns)
  {
    super(columns);
  }

  /** The first column with the id; null when there is none. */
  public IColumn<?, ?> findById(int columnId)
  {
    for (IColumn<?, ?> column : this)
    {
      if (column != null && column.getColumnId() == columnId)
      {
        return column;
      }
    }
    return null;
  }
}
