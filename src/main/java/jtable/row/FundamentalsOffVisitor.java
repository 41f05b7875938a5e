package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches fundamentals data off for a row. */
class FundamentalsOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableFundamentals();
  }
}
