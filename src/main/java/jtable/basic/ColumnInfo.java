package jtable.basic;

/**
 * The settings of one column of a configurable table: its id, header, whether it is shown and
 * whether the user may hide it.
 */
public interface ColumnInfo extends HeaderItem
{
  int getColId();

  String getHeaderText();

  /** Whether the column is shown. */
  boolean shown();

  /** Shows or hides the column. */
  void setEnabled(boolean enabled);

  /** Whether the column is always shown. */
  boolean isRequired();
}
