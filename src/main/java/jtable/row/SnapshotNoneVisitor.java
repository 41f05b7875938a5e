package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;
import jclient.record.SnapshotPreference;

/** Makes a row use streaming market data. */
class SnapshotNoneVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.setSnapshotPreference(SnapshotPreference.NONE);
  }
}
