package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches alert data on for a row. */
class AlertOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableAlert();
  }
}
