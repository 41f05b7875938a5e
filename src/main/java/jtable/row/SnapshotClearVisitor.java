package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Drops a row's market data preference. */
class SnapshotClearVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.clearSnapshotPreference();
  }
}
