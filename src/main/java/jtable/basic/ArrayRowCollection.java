package jtable.basic;

import java.util.Collection;

/** Rows copied from a collection into a list. */
public class ArrayRowCollection<T> extends RowCollectionImpl<T>
{
  private static final long serialVersionUID = 1L;

  public ArrayRowCollection(Collection<? extends T> rows)
  {
    super(rows);
  }
}
