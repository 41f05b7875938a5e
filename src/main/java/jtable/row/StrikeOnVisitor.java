package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches strike data on for a row. */
class StrikeOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableStrike();
  }
}
