package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches settings-driven data on for a row. */
class SettingsOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableSettings();
  }
}
