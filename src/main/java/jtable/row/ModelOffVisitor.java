package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches option model data off for a row. */
class ModelOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableModel();
  }
}
