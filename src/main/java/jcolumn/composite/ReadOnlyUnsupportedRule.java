/*
 * Column filter that, when Converter.getChecks() yields a non-null array, matches read-only orders
 * in contexts where PageUtils.isSupported is false. Orders that are not read-only are rejected
 * before the context is checked.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.page.PageUtils;
import jclient.OrderRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

final class ReadOnlyUnsupportedRule
    implements ColumnFilter
{
  @Override
  public boolean matches( CellContext< ? > context, Order order, OrderRow item )
  {
    final StringUtils[] da = Converter.getChecks();
    boolean hide = order.isReadOnly();
    // For a read-only order, hide temporarily holds the support flag, which the if/else below
    // inverts.
    if( da != null )
    {
      if( hide )
      {
        hide = PageUtils.isSupported( context );
      }
      else
      {
        return false;
      }
    }
    if( da == null )
      return hide;

    // The inversion turns a supported context into no match and an unsupported one into a match.
    if( hide )
    {
      hide = false;
    }
    else
    {
      hide = true;
    }
    return hide;
  }
}
