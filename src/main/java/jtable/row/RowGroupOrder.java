package jtable.row;

import jcolumn.sort.SortDirection;

/** The ordering all kinds of row groups share: top groups first, a designated zero group last. */
final class RowGroupOrder
{
  private RowGroupOrder()
  {
  }

  /**
   * Orders a against b in the direction: 0 when equal; the top groups first and explicitZero
   * last; 0 for two other groups, which their own kind then orders.
   */
  static int compare(RowGroup a, RowGroup b, SortDirection direction, RowGroup explicitZero)
  {
    if (a.equals(b))
    {
      return 0;
    }
    if (b == null || b instanceof RowGroup.TopGroup || a == explicitZero)
    {
      return a instanceof RowGroup.TopGroup ? a.compare(b, direction, direction) : 1;
    }
    if (a instanceof RowGroup.TopGroup || b == explicitZero)
    {
      return -1;
    }
    return 0;
  }
}
