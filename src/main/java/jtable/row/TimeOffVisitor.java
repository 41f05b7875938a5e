package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches time data off for a row. */
class TimeOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableTime();
  }
}
