package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches exchange data off for a row. */
class ExOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableEx();
  }
}
