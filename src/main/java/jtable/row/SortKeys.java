package jtable.row;

/** Special sort keys of rows. */
final class SortKeys
{
  /** Key of a row that takes no part in sorting. */
  static final long NONE = Long.MIN_VALUE;

  private SortKeys()
  {
  }

  /**
   * Compares two row keys in the given direction. A NONE key has no place of its own: it sorts
   * before the other key when noneDirection is ascending, after it when descending.
   */
  static int compare(long key, long other, jcolumn.sort.SortDirection direction,
      jcolumn.sort.SortDirection noneDirection)
  {
    if (key == other)
    {
      return 0;
    }
    if (key == NONE || other == NONE)
    {
      return noneDirection.result(key == NONE ? -1 : 1);
    }
    return direction.result(Long.compare(key, other));
  }
}
