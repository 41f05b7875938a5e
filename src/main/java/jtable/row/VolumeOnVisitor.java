package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches volume data on for a row. */
class VolumeOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableVolume();
  }
}
