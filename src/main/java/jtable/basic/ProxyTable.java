package jtable.basic;

import javax.swing.JTable;

/**
 * A table that stands in for another one, such as the frozen part of a split table. Columns
 * look through it to the table it shows.
 */
public interface ProxyTable
{
  JTable originalTable();
}
