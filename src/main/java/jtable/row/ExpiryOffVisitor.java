package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches expiry data off for a row. */
class ExpiryOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableExpiry();
  }
}
