package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches alert data off for a row. */
class AlertOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableAlert();
  }
}
