package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches price data on for a row. */
class PriceOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enablePrice();
  }
}
