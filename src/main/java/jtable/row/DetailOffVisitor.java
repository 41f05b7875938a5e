package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches contract detail data off for a row. */
class DetailOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableDetail();
  }
}
