/*
 * Column filter that, when Converter.getChecks() yields a non-null array, matches only inactive
 * orders whose status permits cancelling. The order's active flag is read first and decides
 * whether the status is consulted at all.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

final class InactiveCancellableRule
    implements ColumnFilter
{
  @Override
  public boolean matches( CellContext< ? > context, Order order, OrderRow item )
  {
    final StringUtils[] sig = Converter.getChecks();

    boolean hide = order.isActive();
    // An active order is rejected here without looking at its status; only inactive orders reach
    // canCancel().
    if( sig != null )
    {
      if( hide )
      {
        hide = false;
      }
      else
      {
        // it's not active.
        hide = order.getStatus().canCancel();
      }
    }
    if( sig == null )
      return hide;

    // This if/else returns the computed flag unchanged.
    if( hide )
    {
      hide = true;
    }
    else
    {
      hide = false;
    }
    return hide;
  }
}
