package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches volatility data on for a row. */
class VolatilityOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableVolatility();
  }
}
