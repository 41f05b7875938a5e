package jtable.row;

/** A row that knows its node in a row tree. */
public interface RowIdentity
{
  /** The row's node; null while the row is not in a tree. */
  RowNode getNode();
}
