package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches volume data off for a row. */
class VolumeOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableVolume();
  }
}
