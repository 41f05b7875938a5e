package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches option chain data off for a row. */
class ChainOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableChain();
  }
}
