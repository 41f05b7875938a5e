package jtable.basic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of a table, in display order. Implementations may be read-only views, whose
 * mutators throw UnsupportedOperationException.
 */
public interface RowCollection<T> extends Iterable<T>
{
  T get(int index);

  int size();

  boolean contains(Object element);

  int indexOf(Object element);

  void clear();

  /** Appends the row; returns its index. */
  int addRow(T row);

  /** Inserts the row at the index; returns the index it took. */
  int insertRow(int index, T row);

  T remove(int index);

  boolean remove(Object element);

  List<T> getUnmodifiableRows();

  /** The pages registered as bound to these rows. */
  default List<Object> getClearingHandlers()
  {
    return ClearingHandlers.of(this);
  }

  default int rowCount()
  {
    return size();
  }

  default int getRowCount()
  {
    return size();
  }

  default boolean isEmpty()
  {
    return size() == 0;
  }

  /** Adds the row at the end, as addRow does; returns its index. */
  default int addItem(T row)
  {
    return addRow(row);
  }

  default boolean add(T row)
  {
    addRow(row);
    return true;
  }

  /** A copy of the rows, in order. */
  default List<T> toList()
  {
    List<T> list = new ArrayList<>(size());
    for (T row : this)
    {
      list.add(row);
    }
    return list;
  }

  /**
   * The rows as a modifiable list backed by the collection: set(i, row) puts the row in place of
   * the row at i, so Collections.sort(asList(), comparator) reorders the collection in place.
   */
  default List<T> asList()
  {
    final RowCollection<T> rows = this;
    return new java.util.AbstractList<T>()
    {
      @Override
      public T get(int index)
      {
        return rows.get(index);
      }

      @Override
      public int size()
      {
        return rows.size();
      }

      @Override
      public T set(int index, T row)
      {
        T old = rows.remove(index);
        rows.insertRow(index, row);
        return old;
      }
    };
  }

  /** The rows as a list, in order; a copy unless the collection is a list itself. */
  default List<T> getRows()
  {
    return toList();
  }

  /** The first row that holds the order, or null. */
  default T find(jclient.Order order)
  {
    for (T row : this)
    {
      if (order != null && row instanceof jclient.TableRow && ((jclient.TableRow) row).getOrder() == order)
      {
        return row;
      }
    }
    return null;
  }

  /** Reorders the rows with the comparator; stable. */
  default void sort(Comparator<? super T> comparator)
  {
    List<T> sorted = toList();
    sorted.sort(comparator);
    clear();
    for (T row : sorted)
    {
      addRow(row);
    }
  }
}
