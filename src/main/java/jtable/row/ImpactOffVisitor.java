package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches impact data off for a row. */
class ImpactOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableImpact();
  }
}
