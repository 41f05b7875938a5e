package jtable.row;

import jcolumn.sort.SortDirection;

/**
 * Key of a group of rows in a grouped table. Groups order among themselves: the top groups
 * always come first, then each kind of group by its own order.
 */
public interface RowGroup
{
  /** Group shown above all others. */
  RowGroup TOP_PRIMARY = new TopGroup(0, "TOP_PRIMARY");
  /** Group shown right after TOP_PRIMARY. */
  RowGroup TOP_SECONDARY = new TopGroup(1, "TOP_SECONDARY");
  /** Group of a table's primary rows, kept at the top. */
  RowGroup PRIMARY = TOP_PRIMARY;

  /** Orders this group against another: negative when this one comes first. */
  int compare(RowGroup other, SortDirection primary, SortDirection secondary);

  default int compareWith(RowGroup other, SortDirection primary, SortDirection secondary)
  {
    return compare(other, primary, secondary);
  }

  /** The fixed groups at the top of a table, in the order of their rank. */
  final class TopGroup implements RowGroup
  {
    private final int m_rank;
    private final String m_name;

    private TopGroup(int rank, String name)
    {
      m_rank = rank;
      m_name = name;
    }

    @Override
    public int compare(RowGroup other, SortDirection primary, SortDirection secondary)
    {
      if (other instanceof TopGroup)
      {
        return Integer.compare(m_rank, ((TopGroup) other).m_rank);
      }
      return -1;
    }

    @Override
    public String toString()
    {
      return m_name;
    }
  }
}
