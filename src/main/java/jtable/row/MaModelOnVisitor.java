package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches the moving-average model data on for a row. */
class MaModelOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableMaModel();
  }
}
