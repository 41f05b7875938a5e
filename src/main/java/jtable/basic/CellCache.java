package jtable.basic;

import javax.swing.JTable;

/** The cell a row styles while it is rendered, as the rows that keep per-cell values name it. */
public class CellCache extends RenderState
{
  public CellCache(JTable table, int row, int column)
  {
    super(table, row, column);
  }
}
