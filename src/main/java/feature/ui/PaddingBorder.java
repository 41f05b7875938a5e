/*
 * Pads a DividerComponent without painting anything. The padding goes on the left and right, never
 * on top, and at the bottom only while the panel is expanded.
 */
package feature.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class PaddingBorder implements Border
{
  private final int padding;

  public PaddingBorder()
  {
    this( 6);
  }

  public PaddingBorder(final int padding)
  {
    this.padding = padding;
  }

  @Override
  public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w, final int h)
  {
    if( !(c instanceof DividerComponent))
    {
      return;
    }

    g.translate(x, y);
    g.translate(-x, -y);
  }

  @Override
  public boolean isBorderOpaque()
  {
    return false;
  }

  @Override
  public Insets getBorderInsets(final Component c)
  {
    if( !(c instanceof DividerComponent))
    {
      return null;
    }
    boolean flag = ((DividerComponent) c).isExpanded();
    // With the default padding of 6, an expanded panel gets Insets(0, 6, 6, 6) and a collapsed one
    // gets Insets(0, 6, 0, 6).
    return new Insets(0, padding, flag ? padding:0, padding);
  }
}
