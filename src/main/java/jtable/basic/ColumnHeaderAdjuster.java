package jtable.basic;

import javax.swing.JLabel;

/**
 * A table that styles the header of each column itself, e.g. to mark the sort column or to
 * shorten a long title; the header renderer calls it for every header it draws.
 */
public interface ColumnHeaderAdjuster
{
  /** Adjusts the header label drawn for the view column. */
  void adjustColumnHeader(JLabel header, int col, IColumn<?, ?> column);
}
