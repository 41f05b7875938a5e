package jtable.basic;

/** Rows kept as a tree, whose parent rows show or hide their children. */
public interface ExpandableRows<R>
{
  /** True when the row shows its children. */
  boolean isExpanded(R row);

  /** Shows or hides the row's children. */
  void setExpanded(R row, boolean expanded);
}
