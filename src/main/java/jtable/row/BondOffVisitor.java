package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches bond data off for a row. */
class BondOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableBond();
  }
}
