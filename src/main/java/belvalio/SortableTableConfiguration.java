package belvalio;

import java.io.Serializable;

/** Saved sort of a table: the column id sorted by, 0 for none, and the direction. */
public class SortableTableConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_sortColumn;
  private boolean m_ascending = true;

  public int getSortColumn()
  {
    return m_sortColumn;
  }

  public void setSortColumn(int sortColumn)
  {
    m_sortColumn = sortColumn;
  }

  public boolean isAscending()
  {
    return m_ascending;
  }

  public void setAscending(boolean ascending)
  {
    m_ascending = ascending;
  }
}
