package jtable.row;

import jclient.OrderRow;
import jclient.RowVisitor;

/** Switches section position data off for a row. */
class SectionOffVisitor implements RowVisitor
{
  @Override
  public void accept(OrderRow row)
  {
    row.disableSectionPosition();
  }
}
