package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches volatility data off for a row. */
class VolatilityOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableVolatility();
  }
}
