package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/** Tells whether a mouse event in a table falls on the icon at the left of its cell. */
public final class IconHitTest
{
  private IconHitTest()
  {
  }

  /** True when the event is within the icon width of the left edge of the cell under it. */
  public static boolean isOverIcon(MouseEvent event, int iconSize)
  {
    Component source = event.getComponent();
    if (!(source instanceof JTable))
    {
      return false;
    }
    JTable table = (JTable) source;
    int row = table.rowAtPoint(event.getPoint());
    int column = table.columnAtPoint(event.getPoint());
    if (row < 0 || column < 0)
    {
      return false;
    }
    int x = event.getX() - table.getCellRect(row, column, false).x;
    return x >= 0 && x <= iconSize;
  }
}
