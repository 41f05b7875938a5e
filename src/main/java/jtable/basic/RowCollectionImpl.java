/*
 * Keeps table rows in an ArrayList: addRow and insertRow return the index the row landed at, while
 * getUnmodifiableRows wraps this list and toList copies it.
 */
package jtable.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Rows held in a list. */
public class RowCollectionImpl<T> extends ArrayList<T> implements RowCollection<T>
{
  private static final long serialVersionUID = 1L;

  public RowCollectionImpl()
  {
  }

  public RowCollectionImpl(Collection<? extends T> rows)
  {
    // A null collection gives an empty list instead of failing.
    super(rows != null ? rows : Collections.<T>emptyList());
  }

  @Override
  public int addRow(T row)
  {
    add(row);
    return size() - 1;
  }

  @Override
  public int insertRow(int index, T row)
  {
    // An out-of-range index is clamped: with 3 rows, index 7 inserts at 3 and index -2 at 0.
    int at = Math.max(0, Math.min(index, size()));
    add(at, row);
    return at;
  }

  @Override
  public List<T> getUnmodifiableRows()
  {
    return Collections.unmodifiableList(this);
  }

  @Override
  public List<T> toList()
  {
    return new ArrayList<>(this);
  }

  @Override
  public boolean isEmpty()
  {
    return super.isEmpty();
  }
}
