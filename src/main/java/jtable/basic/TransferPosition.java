package jtable.basic;

import javax.swing.JTable;

/** A cell of a table being rendered: the table and the cell's view row and column. */
public class TransferPosition
{
  /** No table and no cell, for rendering outside a table. */
  public static final TransferPosition DEFAULT = new TransferPosition(null, -1, -1);

  private final JTable m_table;
  private final int m_row;
  private final int m_column;

  public TransferPosition(JTable table, int row, int column)
  {
    m_table = table;
    m_row = row;
    m_column = column;
  }

  public JTable getTable()
  {
    return m_table;
  }

  public int getRow()
  {
    return m_row;
  }

  public int getColumn()
  {
    return m_column;
  }

  /** True for the first row of the table. */
  public boolean isFirstRow()
  {
    return m_row == 0;
  }

  /** True for the last row of the table. */
  public boolean isLastRow()
  {
    return m_table != null && m_row == m_table.getRowCount() - 1;
  }
}
