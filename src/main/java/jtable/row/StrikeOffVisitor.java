package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches strike data off for a row. */
class StrikeOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableStrike();
  }
}
