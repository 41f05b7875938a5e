/*
 * A named group of columns; cloning copies the name and deep-clones the column list, so the copy's
 * columns can change without touching the original.
 */
package scanner;

import mivalia.DontObfuscate;

public class ColumnSet implements DontObfuscate, Cloneable
{
  private String m_name;
  private Columns m_columns;
  
  public String getName() { return m_name; }
  public Columns getColumns() { return m_columns; }
  
  @Override
  public Object clone()
  {
    ColumnSet columnSet = new ColumnSet();
    columnSet.m_name = m_name;
    columnSet.m_columns = (Columns) getColumns().clone();
    return columnSet;
  }
}
