package jtable.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import trader.common.Icons;

/**
 * Tooltip helpers for table cells that show icons next to their text.
 */
public final class TooltipHelper
{
  private TooltipHelper()
  {
  }

  /**
   * Whether the mouse is over a label showing the icon in the table cell under the event. The
   * cell is rendered and laid out again at its bounds to find the component under the pointer.
   */
  public static boolean isOverIcon(MouseEvent event, Icons icon)
  {
    if (event == null || icon == null || !(event.getComponent() instanceof JTable))
    {
      return false;
    }
    JTable table = (JTable) event.getComponent();
    Point point = event.getPoint();
    int row = table.rowAtPoint(point);
    int column = table.columnAtPoint(point);
    if (row < 0 || column < 0)
    {
      return false;
    }
    TableCellRenderer renderer = table.getCellRenderer(row, column);
    Component cell = table.prepareRenderer(renderer, row, column);
    Rectangle bounds = table.getCellRect(row, column, false);
    cell.setBounds(0, 0, bounds.width, bounds.height);
    if (cell instanceof Container)
    {
      ((Container) cell).doLayout();
    }
    Component hit = cell instanceof Container
        ? SwingUtilities.getDeepestComponentAt(cell, point.x - bounds.x, point.y - bounds.y)
        : cell;
    if (!(hit instanceof JLabel))
    {
      return false;
    }
    Icon shown = ((JLabel) hit).getIcon();
    return shown != null && (shown == icon.getIcon() || shown.equals(icon.getIcon()));
  }
}
