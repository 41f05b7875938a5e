package veldaren.plaf.modern;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Spacing scale of the modern look: named inset sizes and the shapes of empty borders built
 * from them. Sizes are given for a 12 point font and grow with the font in use.
 */
public final class ModernSpacingSystem {

  private static final float BASE_FONT_SIZE = 12f;

  private ModernSpacingSystem() {
  }

  /** Base spacing values in pixels at the base font size. */
  public enum InsetSize {
    XS(2),
    S(4),
    M(8),
    L(12),
    XL(16),
    XXL(24);

    private final int size;

    InsetSize(int size) {
      this.size = size;
    }

    public int size() {
      return size;
    }

    /** The size scaled to the given font (the base size when there is no font). */
    public int scaled(Font font) {
      if (font == null) {
        return size;
      }
      return Math.round(size * font.getSize2D() / BASE_FONT_SIZE);
    }
  }

  /** Where the space goes around a component. */
  public enum InsetType {
    /** Equal space on all sides. */
    INSET(1, 1, 1, 1),
    /** Space below only, for stacked components. */
    STACK(0, 0, 1, 0),
    /** Full space at the sides, half space at top and bottom. */
    FLAT_INSET(0.5f, 1, 0.5f, 1),
    INLINE_LEFT(0, 1, 0, 0),
    INLINE_RIGHT(0, 0, 0, 1),
    INLINE_LEFT_AND_RIGHT(0, 1, 0, 1);

    private final float top;
    private final float left;
    private final float bottom;
    private final float right;

    InsetType(float top, float left, float bottom, float right) {
      this.top = top;
      this.left = left;
      this.bottom = bottom;
      this.right = right;
    }

    /** Empty border of this shape with the given size scaled to the font. */
    public Border getInset(Font font, InsetSize size) {
      int s = size.scaled(font);
      return BorderFactory.createEmptyBorder(Math.round(top * s), Math.round(left * s), Math.round(bottom * s),
          Math.round(right * s));
    }
  }
}
