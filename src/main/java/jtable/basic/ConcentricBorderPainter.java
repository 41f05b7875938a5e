/*
 * Paints a table border as nested rectangles, one pixel further in per color, outlining with every
 * color but the last and filling with the last. The color array is built once and cached
 * statically for all instances.
 */
package jtable.basic;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JTable;

public class ConcentricBorderPainter implements BorderPainter {
  private static final int STEP = 5;
  private static final int[] ALPHAS = new int[] {
    90, 70, 50, 40, STEP*5, STEP
  };
  private static final int LINE_WIDTH = 1;
  public static final Color DEFAULT_COLOR = new Color(102, 153, 204);
  private boolean showLeft = true, showRight = true;

  private static Color[] colors = null;

  @Override
  public void setShowLeft(boolean showLeft) {
    this.showLeft = showLeft;
  }

  @Override
  public void setShowRight(boolean showRight) {
    this.showRight = showRight;
  }

  public Color[] getColors() {
    if( colors == null ) {
      Color defaultColor = DEFAULT_COLOR;
      ArrayList<Color> colors = new ArrayList<>();
      colors.add(Color.GRAY);
      // iterCount is min(1, 6) = 1, so the loop adds nothing and only the last alpha, 5, is used:
      // colors become gray plus a faint default color.
      int iterCount = Math.min(LINE_WIDTH, ALPHAS.length);
      for( int i = 0; i < iterCount-1; ++i )
        colors.add(new Color(defaultColor.getRed(), defaultColor.getGreen(), defaultColor.getBlue(), ALPHAS[i]));
      if( iterCount > 0 )
        colors.add(new Color(defaultColor.getRed(), defaultColor.getGreen(), defaultColor.getBlue(), ALPHAS[ALPHAS.length-1]));
      this.colors = colors.toArray(new Color[colors.size()]);
    }
    return colors;
  }

  @Override
  public void paintBorder(JTable table, Graphics2D g2d, Rectangle rect) {
    Color[] colors = getColors();
    int k = colors.length;
    int margin = 0;
    // Hiding a side pushes that edge STEP pixels outside the caller's rectangle, which is changed
    // in place.
    if( !showLeft ) {
      rect.x -= STEP;
      rect.width += STEP;
    }
    if( !showRight )
      rect.width += STEP;
    for( int i = margin; i < k-1; ++i ) {
      g2d.setColor(colors[i]);
      g2d.drawRect(rect.x+i, rect.y+i, rect.width-2*i-1, rect.height-2*i-1);
    }
    // With two colors: gray outline at offset 0, fill inset by 1.
    if( k > 1 ) {
      int i = k - 1;
      g2d.setColor(colors[i]);
      g2d.fillRect(rect.x+i, rect.y+i, rect.width-2*i-1, rect.height-2*i-1);
    }
  }
}
