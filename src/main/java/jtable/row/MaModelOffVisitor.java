package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches the moving-average model data off for a row. */
class MaModelOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableMaModel();
  }
}
