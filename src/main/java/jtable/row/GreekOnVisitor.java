package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches greek data on for a row. */
class GreekOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableGreek();
  }
}
