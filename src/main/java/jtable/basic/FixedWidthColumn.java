package jtable.basic;

import javax.swing.JTable;

/**
 * A column that always keeps one width: the table sets it as its preferred, minimum and maximum
 * width, so the user cannot resize it.
 */
public interface FixedWidthColumn
{
  /** The width of the column in the table, in pixels. */
  int getFixedWidth(JTable table);
}
