package lannovio;

import java.util.ArrayList;

import jcolumn.Column;

/**
 * The filters that hide book columns: a column is filtered out when any of them accepts it.
 */
public class ColumnFilters extends ArrayList<ColumnPredicate>
{
  private static final long serialVersionUID = 1L;

  /** True when one of the filters accepts the column, so it is left out. */
  public boolean matches(Column column)
  {
    for (ColumnPredicate filter : this) {
      if (filter.accept(column)) {
        return true;
      }
    }
    return false;
  }
}
