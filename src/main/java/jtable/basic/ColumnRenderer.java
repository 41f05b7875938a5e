package jtable.basic;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders that outline a run of cells across a row: rules along the top and bottom of every
 * cell, closed by a side line on the first and last cell.
 */
public class ColumnRenderer
{
  private final Color m_color;
  private final int m_thickness;
  private boolean m_topLine = true;
  private boolean m_bottomLine = true;

  public ColumnRenderer(Color color, int thickness)
  {
    m_color = color;
    m_thickness = thickness;
  }

  public static boolean showsTopLine(ColumnRenderer renderer)
  {
    return renderer.m_topLine;
  }

  public static boolean showsBottomLine(ColumnRenderer renderer)
  {
    return renderer.m_bottomLine;
  }

  /** Chooses which of the two rules the borders draw. */
  public void setLines(boolean top, boolean bottom)
  {
    m_topLine = top;
    m_bottomLine = bottom;
  }

  public Color getColor()
  {
    return m_color;
  }

  public int getThickness()
  {
    return m_thickness;
  }

  /** Border of a cell inside the run: the top and bottom rules only. */
  public Border middleBorder()
  {
    return new RuleBorder(this, m_color, m_thickness);
  }

  /** Border of the first cell of the run: the rules and a line on the left. */
  public Border leftBorder()
  {
    return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, m_thickness, 0, 0, m_color), middleBorder());
  }

  /** Border of the last cell of the run: the rules and a line on the right. */
  public Border rightBorder()
  {
    return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, m_thickness, m_color), middleBorder());
  }
}
