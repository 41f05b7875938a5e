package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** The neutral visitor: it leaves every row as it is. */
class DefaultRowVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
  }
}
