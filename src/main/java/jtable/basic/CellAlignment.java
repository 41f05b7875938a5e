package jtable.basic;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Where the content of a table cell sits horizontally.
 */
public enum CellAlignment
{
  LEFT(SwingConstants.LEFT),
  CENTER(SwingConstants.CENTER),
  RIGHT(SwingConstants.RIGHT);

  private final int swingAlignment;

  CellAlignment(int swingAlignment)
  {
    this.swingAlignment = swingAlignment;
  }

  /** The alignment as a SwingConstants value. */
  public int getSwingAlignment()
  {
    return swingAlignment;
  }

  /** Aligns the rendered cell, where it is a label. */
  public void apply(Component component)
  {
    if (component instanceof JLabel)
    {
      ((JLabel) component).setHorizontalAlignment(swingAlignment);
    }
  }

  /** The alignment of a SwingConstants value; LEFT for leading and any unknown value, RIGHT for trailing. */
  public static CellAlignment of(int swingAlignment)
  {
    switch (swingAlignment)
    {
      case SwingConstants.CENTER:
        return CENTER;
      case SwingConstants.RIGHT:
      case SwingConstants.TRAILING:
        return RIGHT;
      default:
        return LEFT;
    }
  }
}
