/*
 * Column filter that, when Converter.getChecks() yields a non-null array, matches only inactive
 * orders that are still modifiable. The active flag is read first and decides whether
 * isModifiable() is consulted.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

final class InactiveEditableRule
    implements ColumnFilter
{
  @Override
  public boolean matches( CellContext< ? > context, Order order, OrderRow item )
  {
    final StringUtils[] ie = Converter.getChecks();

    boolean hide = order.isActive();
    // An active order is rejected at once; for an inactive one the result is its modifiable flag.
    if( ie != null )
    {
      if( hide )
      {
        hide = false;
      }
      else
      {
        // it's not active.
        hide = order.isModifiable();
      }
    }
    if( ie == null )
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
