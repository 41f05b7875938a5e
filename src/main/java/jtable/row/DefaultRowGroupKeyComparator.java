package jtable.row;

import jcolumn.sort.SortDirection;

/**
 * Orders row groups by their own order under the current primary and secondary directions. A
 * missing group sorts after every present one.
 */
public class DefaultRowGroupKeyComparator implements RowGroupKeyComparator
{
  private SortDirection m_primaryDirection;
  private SortDirection m_secondaryDirection;

  public DefaultRowGroupKeyComparator(SortDirection direction)
  {
    m_primaryDirection = direction;
    m_secondaryDirection = direction;
  }

  @Override
  public void setPrimaryDirection(SortDirection direction)
  {
    if (direction != null)
    {
      m_primaryDirection = direction;
    }
  }

  @Override
  public void setSecondaryDirection(SortDirection direction)
  {
    if (direction != null)
    {
      m_secondaryDirection = direction;
    }
  }

  @Override
  public int compare(RowGroup group1, RowGroup group2)
  {
    if (group1 == group2)
    {
      return 0;
    }
    if (group1 == null)
    {
      return 1;
    }
    if (group2 == null)
    {
      return -1;
    }
    return group1.compare(group2, m_primaryDirection, m_secondaryDirection);
  }
}
