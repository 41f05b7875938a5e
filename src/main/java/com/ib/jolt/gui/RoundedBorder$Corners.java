package com.ib.jolt.gui;

import com.ib.jolt.gui.components.DInsets;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Font;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Corner for rounded border.
 */
@DontObfuscate
public class RoundedBorder$Corners {
  // Cache for Corners to reuse the same instance
  private static final Map<Object, RoundedBorder$Corners> INSTANCES = new WeakHashMap<>();

  /**
   * Create Corners with the same number of pixel for squircle at top left, top right, bottom left and bottom right.
   * @param pixels number of pixels for rounded corner
   * @return Corners
   */
  public static RoundedBorder$Corners of(int pixels) {
    // Instances are shared per packed key, so callers should treat them as immutable values.
    return of(pixels, pixels, pixels, pixels);
  }

  /**
   * Create Corners with the same number of N for squircle at top left, top right, bottom left and bottom right.
   * @param font font used to calculate the size of N
   * @param n number of N for rounded corner
   * @return Corners
   */
  public static RoundedBorder$Corners ofFontN(Font font, double n) {
    return ofFontN(font, n, n, n, n);
  }

  /**
   * Create Corners with different number of N for squircle at top left, top right, bottom left and bottom right.
   * @param font font used to calculate the size of N
   * @param n number of N for rounded corner
   * @return Corners
   */
  public static RoundedBorder$Corners ofFontN(Font font, DInsets n) {
    return ofFontN(font, n.getTopLeft(), n.getTopRight(), n.getBottomLeft(), n.getBottomRight());
  }

  /**
   * Create Corners with different number of N for squircle at top left, top right, bottom left and bottom right.
   * @param font font used to calculate the size of N
   * @param topLeft number of N for top left squircle.
   * @param topRight number of N for top right squircle.
   * @param bottomLeft number of N for bottom left squircle (may be 0)
   * @param bottomRight number of N for bottom right squircle (may be 0)
   * @return Corners
   */
  public static RoundedBorder$Corners ofFontN(Font font, double topLeft, double topRight, double bottomLeft, double bottomRight) {
    // Each count is scaled by the width of N in the font and rounded to the nearest pixel; e.g.
    // nWidth 8 and 1.5 give 12.
    int nWidth = FontTools.getNWidth(font);
    return of((int) Math.round(nWidth * topLeft), (int) Math.round(nWidth * topRight), (int) Math.round(nWidth * bottomLeft),
        (int) Math.round(nWidth * bottomRight));
  }

  /**
   * Create Corners with different number of pixels for squircle at top left, top right, bottom left and bottom right.
   * @param topLeft number of pixels for top left squircle (may be 0)
   * @param topRight number of pixels for top right squircle (may be 0)
   * @param bottomLeft number of pixels for bottom left squircle (may be 0)
   * @param bottomRight number of pixels for bottom right squircle (may be 0)
   * @return Corners
   */
  public static RoundedBorder$Corners of(int topLeft, int topRight, int bottomLeft, int bottomRight) {
    // The packed key doubles as the cache key and hashCode; equality compares all four values.
    Integer hash = hashCode(topLeft, topRight, bottomLeft, bottomRight);
    // The map holds its keys weakly, so a cached instance stays only while its boxed key is
    // reachable; two calls with the same values may therefore return distinct but equal instances.
    RoundedBorder$Corners corners = INSTANCES.get(hash);
    if (corners == null || !corners.hasValues(topLeft, topRight, bottomLeft, bottomRight)) {
      corners = new RoundedBorder$Corners(topLeft, topRight, bottomLeft, bottomRight, hash);
      INSTANCES.put(hash, corners);
    }
    return corners;
  }

  private RoundedBorder$Corners(int topLeft, int topRight, int bottomLeft, int bottomRight, int hash) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
    this.hash = hash;
    // Computed once; true when the four values sum to more than zero.
    anyCorners = topLeft + topRight + bottomLeft + bottomRight > 0;
  }

  /**
   * Return the radius of the top left in pixels or zero
   * @return the radius of the top left in pixels or zero
   */
  public int getTopLeft() {
    return topLeft;
  }

  /**
   * Return the radius of the top right in pixels or zero
   * @return the radius of the top right in pixels or zero
   */
  public int getTopRight() {
    return topRight;
  }

  /**
   * Return the radius of the bottom left in pixels or zero
   * @return the radius of the bottom left in pixels or zero
   */
  public int getBottomLeft() {
    return bottomLeft;
  }

  /**
   * Return the radius of the bottom right in pixels or zero
   * @return the radius of the bottom right in pixels or zero
   */
  public int getBottomRight() {
    return bottomRight;
  }

  /**
   * Return true if at least one of the corners is not zero.
   * @return true if at least one of the corners is not zero.
   */
  public boolean hasCorners() {
    return anyCorners;
  }

  // Fields

  private final int topLeft, topRight, bottomLeft, bottomRight, hash;
  private final boolean anyCorners;
  private String cachedToString;

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof RoundedBorder$Corners)) return false;
    RoundedBorder$Corners other = (RoundedBorder$Corners) obj;
    return hash == other.hash && other.hasValues(topLeft, topRight, bottomLeft, bottomRight);
  }

  private boolean hasValues(int topLeft, int topRight, int bottomLeft, int bottomRight) {
    return this.topLeft == topLeft && this.topRight == topRight && this.bottomLeft == bottomLeft
        && this.bottomRight == bottomRight;
  }

  private static Integer hashCode(int topLeft, int topRight, int bottomLeft, int bottomRight) {
    // Since + binds tighter than <<, each value is shifted into its own 7 bit field; e.g.
    // (4,4,0,0) gives ((4 << 7) + 4) << 14 = 8454144.
    return (((topLeft << 7) + topRight << 7) + bottomLeft << 7) + bottomRight;
  }

  @Override
  public String toString() {
    // Built on first call and reused; the fields it reads are final, so the text never goes stale.
    if (cachedToString == null) {
      cachedToString =
          "Corners[topLeft=" + topLeft + ", topRight=" + topRight + ", bottomLeft=" + bottomLeft + ", bottomRight=" + bottomRight + "]";
    }
    return cachedToString;
  }
}
