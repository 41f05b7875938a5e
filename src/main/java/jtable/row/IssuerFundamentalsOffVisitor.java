package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches issuer fundamentals data off for a row. */
class IssuerFundamentalsOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableIssuerFundamentals();
  }
}
