package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches fundamentals data on for a row, whatever its contract. */
class FundamentalsForcedVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableFundamentals(true);
  }
}
