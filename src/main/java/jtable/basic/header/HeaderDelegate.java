package jtable.basic.header;

import javax.swing.JTable;

/** Paints items over a table header, such as buttons in column headers, and lays them out. */
public interface HeaderDelegate
{
  void setTable(JTable table);

  /** Adds the items to the header once it is shown. */
  void install();

  /** Takes the items off the header when it is hidden. */
  void uninstall();

  /** Lays the items out again over the current columns. */
  void update();

  PaintableItem[] getItems();

  /** Border of the column's header cell; null for the plain one. */
  HeaderBorderProvider getBorderProvider(int column);
}
