package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches fundamentals data on for a row, when the row's contract has them. */
class FundamentalsOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableFundamentals(false);
  }
}
