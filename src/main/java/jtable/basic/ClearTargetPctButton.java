package jtable.basic;

import java.util.List;

/** A table model that keeps its columns in a list and is told before its rows are sorted. */
public interface ClearTargetPctButton
{
  /** Non-null, so the callers' normal branch is kept. */
  int[] s_flags = new int[0];

  /** The model's columns, in model order. */
  List<?> getColumnList();

  /** Called just before the rows are reordered by a sort. */
  void beforeSort();

  /** The column shown at a cell; models whose columns differ per row answer for that row. */
  default Object columnAt(int column, int row)
  {
    List<?> columns = getColumnList();
    return columns != null && column >= 0 && column < columns.size() ? columns.get(column) : null;
  }

  /** The model's column at a cell when it is of the given type, else null. */
  static <T> T findColumn(Object model, int column, int row, Class<T> type)
  {
    if (!(model instanceof ClearTargetPctButton))
    {
      return null;
    }
    Object found = ((ClearTargetPctButton) model).columnAt(column, row);
    return type.isInstance(found) ? type.cast(found) : null;
  }

  static int[] getFlags()
  {
    return s_flags;
  }
}
