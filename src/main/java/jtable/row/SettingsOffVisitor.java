package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches settings-driven data off for a row. */
class SettingsOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableSettings();
  }
}
