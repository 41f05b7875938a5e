package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches exchange data on for a row. */
class ExOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableEx();
  }
}
