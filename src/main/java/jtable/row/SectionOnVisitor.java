package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches section position data on for a row. */
class SectionOnVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.enableSectionPosition();
  }
}
