package jtable.row;

/** The header row a group of rows may show above its rows. */
public interface RowHeader
{
  /** A group without header row. */
  RowHeader NONE = () -> false;

  /** True when a header row is shown for the group. */
  boolean isShown();

  /** Text of the header row. */
  default String getTitle()
  {
    return "";
  }
}
