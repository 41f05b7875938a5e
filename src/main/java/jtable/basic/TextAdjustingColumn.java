package jtable.basic;

import jclient.OrderRow;

import jcolumn.Column;

/**
 * A column that may rewrite a cell's formatted text before the text is shown, e.g. to add a unit
 * or shorten it for the row it belongs to.
 */
public interface TextAdjustingColumn
{
  /** The text to show for the row, given the text the column formatted. */
  String adjustText(String text, Column column, OrderRow row);
}
