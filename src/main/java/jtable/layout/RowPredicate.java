package jtable.layout;

import jclient.TableRow;

/** Picks rows of a layout table. Implementations override one of the three methods. */
public interface RowPredicate
{
  default boolean test(TableRow row)
  {
    return accept(row);
  }

  default boolean accept(TableRow row)
  {
    return matches(row);
  }

  default boolean matches(TableRow row)
  {
    return test(row);
  }
}
