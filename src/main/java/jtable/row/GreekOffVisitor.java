package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches greek data off for a row. */
class GreekOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableGreek();
  }
}
