package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches option chain data on for a row. */
class ChainOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableChain();
  }
}
