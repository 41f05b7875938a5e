/*
 * Column filter that matches a row when its order is active, ignoring the cell context and row
 * item.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

final class ActiveRule
    implements ColumnFilter
{
  @Override
  public boolean matches( CellContext< ? > context, Order order, OrderRow item )
  {
    return order.isActive();
  }
}
