package jtable.row;

import jclient.OrderRow;

/** Picks the rows of a row list a view shows, such as those of one date or account. */
@FunctionalInterface
public interface DateFormatContext
{
  boolean matches(OrderRow row);
}
