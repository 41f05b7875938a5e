/*
 * Holds where an overline sits as four ints fixed at construction, offering getters, a Rectangle
 * copy and an emptiness test.
 */
package jtable.overline;

import java.awt.Rectangle;

/** Where an overline is drawn over a table, in the table's coordinates. */
public final class OverlineBounds
{
  private final int m_x;
  private final int m_y;
  private final int m_width;
  private final int m_height;

  public OverlineBounds(int x, int y, int width, int height)
  {
    m_x = x;
    m_y = y;
    m_width = width;
    m_height = height;
  }

  public int getX()
  {
    return m_x;
  }

  public int getY()
  {
    return m_y;
  }

  public int getWidth()
  {
    return m_width;
  }

  public int getHeight()
  {
    return m_height;
  }

  /**
   * Each call builds a new Rectangle, so changing it leaves these bounds as they are.
   */
  public Rectangle toRectangle()
  {
    return new Rectangle(m_x, m_y, m_width, m_height);
  }

  /**
   * A width or height of zero or below counts as empty; for example, 120 by 0 is empty.
   */
  public boolean isEmpty()
  {
    return m_width <= 0 || m_height <= 0;
  }
}
