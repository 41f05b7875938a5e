package jtable.layout;

/**
 * How a table arranges its rows: as a flat list, or as a tree of expandable rows.
 */
public enum LayoutMode
{
  FLAT,
  TREE
}
