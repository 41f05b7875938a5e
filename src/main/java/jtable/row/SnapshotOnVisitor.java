package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;
import jclient.record.SnapshotPreference;

/** Makes a row use snapshot market data. */
class SnapshotOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.setSnapshotPreference(SnapshotPreference.SNAPSHOT);
  }
}
