package jtable.expandable;

import java.awt.Color;
import java.awt.Component;

import jtable.basic.CellContext;

/** Paints every second row of a table with the alternate background. */
public final class MarkerCellRenderer
{
  private MarkerCellRenderer()
  {
  }

  /**
   * Gives an unselected odd row the model's alternate background; true when it did. The model
   * decides the colour when it is a CellContext, else the row is made a little darker.
   */
  public static boolean renderAlternatingRow(Object model, Component renderer, int row, int column, boolean selected)
  {
    if (selected || row % 2 == 0)
    {
      return false;
    }
    Color base = renderer.getBackground();
    Color alternate = model instanceof CellContext ? ((CellContext<?>) model).getAlternateBackground(base) : darker(base);
    if (alternate == null)
    {
      return false;
    }
    renderer.setBackground(alternate);
    return true;
  }

  /**
   * The same for a row object at the given row index; a canvas renderer paints its own
   * background and is left alone.
   */
  public static boolean renderAlternatingRow(Object model, Component renderer, Object row, int column, int rowIndex, boolean canvas)
  {
    return !canvas && renderAlternatingRow(model, renderer, rowIndex, column, false);
  }

  private static Color darker(Color base)
  {
    return base == null ? null : new Color(Math.max(0, base.getRed() - 8), Math.max(0, base.getGreen() - 8), Math.max(0, base.getBlue() - 8));
  }
}
