package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches expiry data on for a row. */
class ExpiryOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableExpiry();
  }
}
