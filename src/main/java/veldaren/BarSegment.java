package veldaren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 * A bar segment of a {@link SegmentedBarPanel}, filled in proportion to its
 * value.
 */
class BarSegment extends JPanel implements SizedSegment {

  private final String label;
  private final boolean centered;
  /**
   * Signed value whose magnitude scales the bar height; in centred mode the sign picks above or
   * below the middle.
   */
  private final double fraction;

  final SegmentedBarPanel owner;

  /**
   * Creates a new {@code BarSegment} instance.
   *
   * @param owner a {@link SegmentedBarPanel}
   * @param label the segment label
   * @param hoverColor the foreground (fill) colour
   * @param defaultColor the colour handed to the mouse handler
   * @param centered whether to centre the segment
   * @param fraction the fraction
   */
  public BarSegment(SegmentedBarPanel owner, String label, Color hoverColor,
      Color defaultColor, boolean centered, double fraction) {
    this.owner = owner;
    this.centered = centered;
    this.label = label;
    this.fraction = fraction;

    setBorder(SegmentedBarPanel.getEmptyBorder());
    setOpaque(false);
    // The foreground is the fill colour read by paintComponent. The mouse handler receives both
    // colours.
    setForeground(hoverColor);

    addMouseListener(new ExpiryFilter(this, owner, hoverColor, defaultColor));
  }

  /**
   * Sets the preferred and minimum size of the bar segment.
   *
   * @param dim a {@link Dimension}
   */
  @Override
  public void setSegmentSize(Dimension dim) {
    setPreferredSize(dim);
    // The minimum size is set too, so the layout does not shrink the segment below the requested
    // size.
    setMinimumSize(dim);
  }

  /**
   * Draws the bar segment.
   *
   * @param g the {@link Graphics}
   */
  @Override
  protected void paintComponent(Graphics g) {
    Color oldColor = g.getColor();
    // Colour and clip are saved here and restored after the fill.
    Shape clip = g.getClip();
    Insets insets = getInsets();
    int width = getWidth() - insets.left - insets.right;
    int height = getHeight() - insets.top - insets.bottom;

    g.setColor(getForeground());
    // Clipping to the area inside the insets keeps the full-width fill from covering the 1-pixel
    // border.
    g.setClip(insets.left, insets.top, width, height);
    // Non-centred example: height 40 and fraction 0.25 give a fill height of 10 at offset 30, so
    // the bar rises from the bottom.
    g.fillRect(0, getFillOffset(height), getWidth(), getFillHeight(height));
    g.setColor(oldColor);
    g.setClip(clip);
  }

  /**
   * Returns the vertical offset of the filled rectangle.
   *
   * @param maxHeight the maximum possible height
   * @return the offset
   */
  private int getFillOffset(int maxHeight) {
    int result = RuntimeFlags.getFontScale();

    if (result == 0 && centered) {
      result = computeFillHeight(fraction, maxHeight);
    } else {
      result = computeOffset(fraction, maxHeight);
    }

    return result;
  }

  /**
   * Returns the fill height.
   *
   * @param maxHeight the maximum possible height
   * @return the height
   */
  private int getFillHeight(int maxHeight) {
    int fractionHeight = fractionOf(fraction, maxHeight);
    int result = RuntimeFlags.getFontScale();
    int height = centered ? 1 : 0;

    if (result == 0) {
      if (height != 0) {
        // Centred bars get half the height, since each grows from the middle. Height 40 with
        // fraction -0.5 gives 20 / 2 = 10.
        height = fractionHeight / 2;
      } else {
        height = fractionHeight;
      }
    }

    // The fill is at least 1 pixel, so a zero fraction still draws a thin line.
    result = Math.max(height, 1);

    return result;
  }

  /**
   * Given a fraction and a total height, returns the offset of the rectangle
   * to be filled for a non-centred bar segment.
   * <ul>
   * <li>If {@code f > 0} then offset = {@code maxHeight - getFillHeight(maxHeight)}</li>
   * <li>Otherwise offset = 0</li>
   * </ul>
   *
   * @param f the fraction
   * @param maxHeight the maximum possible height
   * @return the offset
   */
  private int computeOffset(double f, int maxHeight) {
    int result = RuntimeFlags.getFontScale();
    int fCompare = f > 0 ? 1 : (f == 0 ? 0 : -1);

    if (result == 0) {
      if (fCompare > 0) {
        return maxHeight - getFillHeight(maxHeight);
      }

      fCompare = f < 0 ? -1 : (f == 0 ? 0 : 1);
      if (fCompare < 0) {
        return 0;
      }

      fCompare = 0;
    }

    return fCompare;
  }

  /**
   * Given a fraction and a total height, returns the offset of the rectangle
   * to be filled for a centred bar segment.
   * <ul>
   * <li>If {@code f > 0} then offset = half the height minus the fill height
   * and the reference line width</li>
   * <li>If {@code f < 0} then offset = half the height</li>
   * <li>If {@code f == 0} then offset = 0</li>
   * </ul>
   *
   * @param f the fraction
   * @param maxHeight the maximum possible height
   * @return the offset
   */
  private int computeFillHeight(double f, int maxHeight) {
    int result = RuntimeFlags.getFontScale();
    int fCompare = f > 0 ? 1 : (f == 0 ? 0 : -1);

    if (result == 0) {
      if (fCompare > 0) {
        // Height 40 and fraction 0.5 give a fill height of 10, so the offset is 20 - 10 - 1 = 9.
        // The bar ends one line width above the middle.
        return (int) (maxHeight * 0.5) - getFillHeight(maxHeight)
            - (int) Math.ceil(SegmentedBarPanel.getDashedStroke().getLineWidth());
      }

      fCompare = f < 0 ? -1 : (f == 0 ? 0 : 1);
      // A negative bar starts at the middle and grows downward; a zero fraction starts at the top.
      return fCompare < 0 ? (int) (maxHeight * 0.5) : 0;
    }

    return fCompare;
  }

  /**
   * Returns a fraction of the max height based on a value, either positive or
   * negative.
   *
   * @param value a positive or negative fraction
   * @param maxHeight the maximum possible height
   * @return the fraction of that height
   */
  private int fractionOf(double value, int maxHeight) {
    // The result is truncated toward zero. A magnitude above 1 exceeds maxHeight, and the clip in
    // paintComponent cuts off the excess.
    return (int) (maxHeight * Math.abs(value));
  }

  /**
   * @return the label
   */
  static String getLabel(BarSegment bar) {
    return bar.label;
  }
}
