package jtable.basic;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

import trader.common.Icons;

/**
 * Shared cell renderers and hit tests for columns that draw an icon at the start of the cell.
 */
public final class RendererSupport
{
  /** Text only, for layouts that show no icons. */
  public static final TableCellRenderer PLAIN_RENDERER = new TextRenderer();

  private RendererSupport()
  {
  }

  /** True when the event is over the icon drawn at the left edge of the cell under it. */
  public static boolean isOverIcon(MouseEvent event, Icons icon)
  {
    Icon image = icon.getIcon();
    return image != null && IconHitTest.isOverIcon(event, image.getIconWidth());
  }
}
