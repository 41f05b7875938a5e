package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches price data off for a row. */
class PriceOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disablePrice();
  }
}
