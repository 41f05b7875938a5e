package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches contract detail data on for a row. */
class DetailOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableDetail();
  }
}
