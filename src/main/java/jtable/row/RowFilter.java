package jtable.row;

import jclient.OrderRow;

/** Picks rows of a row table. Implementations override one of the two methods. */
public interface RowFilter
{
  default boolean matches(OrderRow row)
  {
    return accept(row);
  }

  default boolean accept(OrderRow row)
  {
    return matches(row);
  }
}
