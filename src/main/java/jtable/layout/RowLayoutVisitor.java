package jtable.layout;

import jclient.OrderRow;

import jtable.row.BaseRowTable;

/**
 * Walks the rows of a table in display order: begin before the first row, visit for each row
 * that passes the walk's test, end after the last one.
 */
public interface RowLayoutVisitor
{
  default void begin()
  {
  }

  void visit(OrderRow row, int rowIndex, BaseRowTable table);

  default void end()
  {
  }
}
