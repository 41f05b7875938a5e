package lannovio;

import javax.swing.JMenuItem;

import jcolumn.Layout;

/**
 * Supplies the layout menu of a book window: its two layouts with their labels, the menu items of
 * the layout commands and the actions behind them.
 */
interface LayoutMenuSource
{
  Layout getLayout();

  Layout getAltLayout();

  /** The label of the first layout. */
  String getLabel1();

  /** The label of the second layout. */
  String getLabel2();

  /** The menu item of the layout command with the abbreviation. */
  JMenuItem createMenuItem(String abbreviation);

  /** Adds the action of the layout command with the abbreviation. */
  void addAction(String abbreviation);
}
