package jtable.basic;

import javax.swing.JTable;

/** The cell of an editable table row being rendered: the table and the cell's view row and column. */
public class EditorContext extends TransferPosition
{
  public EditorContext(JTable table, int row, int column)
  {
    super(table, row, column);
  }
}
