package jtable.basic;

/**
 * A column that adds to the tooltip its table shows for one of its cells.
 */
public interface ToolTipDecorator
{
  /** The tooltip of the cell, built on the table's base tip (null when the table has none). */
  String decorateToolTip(String tip, IColumn column, Object cell);
}
