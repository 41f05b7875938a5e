package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches time data on for a row. */
class TimeOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableTime();
  }
}
