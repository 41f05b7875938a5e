package jtoolbar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;

import belvalio.ScaleFactor;

import veldaren.plaf.ArrowPainter;
import veldaren.plaf.ThemeManager;

import twslaunch.jutils.ColorTools;

/**
 * Paints an arrow through ArrowPainter, sized from ARROW_WIDTH x ARROW_HEIGHT and scaled to the
 * label's font size on every paint.
 */
public class ArrowButtonUI extends MainWinToolbarButtonUI {
  /** The default arrow width in pixels (at base font size 12). */
  public static final int ARROW_WIDTH = 8;
  /** The default arrow height in pixels (at base font size 12). */
  public static final int ARROW_HEIGHT = 6;

  /** The base font size at which ARROW_WIDTH x ARROW_HEIGHT apply. */
  private static final float BASE_FONT_SIZE = 12f;

  /** Minimum arrow dimensions to prevent invisible rendering. */
  private static final Dimension MIN_ARROW_SIZE = new Dimension(2, 2);

  /** Arrow color; if null, it is derived from the theme and the background. */
  private final Color m_color;

  /** Base arrow dimensions (at BASE_FONT_SIZE), scaled on each paint. */
  private Dimension m_arrowSize;

  int getArrowWidth(Font font) {
    return getScaledArrowSize(font).width;
  }

  int getArrowHeight(Font font) {
    return getScaledArrowSize(font).height;
  }

  void setArrowSize(Dimension size) {
    // A null size keeps the current size. A size below 2 in either direction is replaced as a
    // whole, so 10x1 becomes 2x2, not 10x2.
    m_arrowSize = (null == size) ? m_arrowSize : ensureMinimumSize(size);
  }

  ArrowButtonUI(Color color) {
    m_color = color;
    m_arrowSize = new Dimension(ARROW_WIDTH, ARROW_HEIGHT);
  }

  @Override
  protected void paintIcon(final Graphics g, final JComponent label, final Rectangle b) {
    // A fixed color wins. Otherwise the color is worked out again on each paint, so it follows
    // changes to the theme and background.
    final Color arrowColor = (null != m_color) ? m_color : getArrowColor(label);
    final Dimension scaledSize = getScaledArrowSize(label.getFont());
    ArrowPainter.paint(g, b, arrowColor, scaledSize, 0);
  }

  /**
   * Ensures arrow dimensions are at least MIN_ARROW_SIZE.
   *
   * @param base the base arrow dimensions
   * @return base if it is at least MIN_ARROW_SIZE in both directions, otherwise MIN_ARROW_SIZE
   */
  private static Dimension ensureMinimumSize(Dimension base) {
    if (null == base || base.width < MIN_ARROW_SIZE.width || base.height < MIN_ARROW_SIZE.height) {
      // This returns the shared MIN_ARROW_SIZE instance, so callers must not modify the result.
      return MIN_ARROW_SIZE;
    }
    return base;
  }

  /**
   * Computes the scaled arrow size based on the given font's size.
   *
   * @param font the font to scale against, or null for base size
   * @return scaled arrow dimensions, never less than MIN_ARROW_SIZE
   */
  private Dimension getScaledArrowSize(Font font) {
    if (null == font) {
      // Unscaled. m_arrowSize is already at least 2x2, because the constructor starts at 8x6 and
      // the setter enforces the minimum.
      return m_arrowSize;
    }
    float fontSize = font.getSize2D();
    // The factor is the font size over 12: an 18pt font gives 1.5. The minimum is applied again
    // after scaling, so a tiny font cannot shrink the arrow below 2x2.
    ScaleFactor sf = new ScaleFactor(fontSize / BASE_FONT_SIZE);
    return ensureMinimumSize(sf.scale(m_arrowSize));
  }

  /**
   * Determines the arrow color from the theme's default color, which is inverted
   * when ColorTools.hasContrast reports no contrast against the background the arrow is drawn over.
   */
  private static Color getArrowColor(JComponent label) {
    final Color defaultColor = ThemeManager.instance().getDefaultColor();
    Color parentBackground = label.getBackground();
    if (label instanceof JButton) {
      final JButton button = (JButton) label;
      // An unfilled or non-opaque button shows its parent's background, so contrast is judged
      // against the parent. If the parent is also non-opaque, the grandparent is used, and no
      // higher level is checked.
      if (!button.isContentAreaFilled() || !button.isOpaque()) {
        final Container parent = label.getParent();
        if (null != parent) {
          parentBackground = parent.getBackground();
          if (!parent.isOpaque()) {
            if (null != parent.getParent()) {
              parentBackground = parent.getParent().getBackground();
            }
          }
        }
      }
    }
    if (!ColorTools.hasContrast(defaultColor, parentBackground)) {
      return ColorTools.invert(defaultColor);
    } else {
      return defaultColor;
    }
  }

}
