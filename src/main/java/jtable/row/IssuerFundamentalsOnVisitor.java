package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches issuer fundamentals data on for a row. */
class IssuerFundamentalsOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableIssuerFundamentals();
  }
}
