package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches option model data on for a row. */
class ModelOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableModel();
  }
}
