package jtable.basic;

import javax.swing.JTable;

/** The cell a row is asked to style while it is rendered: the table and the cell's view row and column. */
public class RenderState extends TransferPosition
{
  public RenderState(JTable table, int row, int column)
  {
    super(table, row, column);
  }
}
