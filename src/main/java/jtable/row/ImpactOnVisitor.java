package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches impact data on for a row. */
class ImpactOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableImpact();
  }
}
