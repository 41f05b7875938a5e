package jtable.row;

import jclient.OrderRow;

import jtable.basic.RowCollection;

/** A row table as its rows see it, and the row tables' mode switch, read where the tables' own methods are not at hand. */
interface NetBouncer
{
  /** The rows the table shows. */
  RowCollection<OrderRow> getRowModel();

  static boolean isGui()
  {
    return BaseRowTable.isGui();
  }

  static boolean isHeadless()
  {
    return BaseRowTable.isHeadless();
  }
}
