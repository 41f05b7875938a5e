package jtable.row;

/** Names used by the tree row lists. */
final class TreeRows
{
  /** What changed in a tree row list since it was last shown. */
  enum DirtyState
  {
    NONE,
    ADD_ROW,
    REMOVE_ROW,
    EXPAND,
    SORT
  }

  private TreeRows()
  {
  }
}
