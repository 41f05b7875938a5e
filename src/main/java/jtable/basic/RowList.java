package jtable.basic;

import java.util.Collection;

/** Rows held in a list, with an initial capacity when the row count is known. */
public class RowList<T> extends RowCollectionImpl<T>
{
  private static final long serialVersionUID = 1L;

  public RowList()
  {
  }

  public RowList(int capacity)
  {
    ensureCapacity(capacity);
  }

  public RowList(Collection<? extends T> rows)
  {
    super(rows);
  }
}
