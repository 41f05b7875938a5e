package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches bond data on for a row. */
class BondOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableBond();
  }
}
