package jtable.row;

/** Special sort keys of rows. */
final class SortKeys
{
  /** Key of a row that takes no part in sorting. */
  static final long NONE = Long.MIN_VALUE;

  private SortKeys()
  {
  }
}
