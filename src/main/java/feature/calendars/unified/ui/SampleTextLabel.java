/*
 * Label whose text is replaced on screen by a coloured sample box painted by AntialiasedLabelUI;
 * the fixed text AA still sizes the label through BasicLabelUI. It holds the colour, scale and
 * highlight the UI reads through static accessors, and the offset and diameter methods that
 * subclasses override to move the box. The static items array is shared by all instances and read
 * by the other classes here, whose branches depend on whether it is null.
 */
package feature.calendars.unified.ui;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.JLabel;

import jutils.StringUtils;

public class SampleTextLabel extends JLabel {
  private Color textColor = Color.BLACK;
  /**
   * The diameter is divided by this: at 2.5 a 30 diameter gives a 12 box.
   */
  private double scale = 2.5D;
  private boolean highlighted = false;
  private static StringUtils[] items;

  static {
    if (getItems() != null) {
      setItems(new StringUtils[5]);
    }

  }

  public void setTextColor(Color textColor) {
    // A null colour makes AntialiasedLabelUI paint nothing.
    this.textColor = textColor;
  }

  /** Sets the colour the sample box is painted in. */
  public void setColor(Color color) {
    setTextColor(color);
  }

  public void setScale(double scale) {
    this.scale = scale;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public Color getTextColor() {
    return this.textColor;
  }

  public SampleTextLabel() {
    this.setText("AA");
    this.setUI(new AntialiasedLabelUI(this, false));
    this.setAlignmentX(0.5F);
  }

  public SampleTextLabel(boolean selected) {
    this.setText("AA");
    this.setUI(new AntialiasedLabelUI(this, selected));
    this.setAlignmentX(0.5F);
  }

  protected int getXOffset(int size) {
    // The box starts two thirds of the free width in: an 80-wide label with a 12 box gives (68 /
    // 3) * 2 = 44.
    return (this.getWidth() - size) / 3 * 2;
  }

  protected int getYOffset(int textY, FontMetrics metrics, int size) {
    // With textY 15, ascent 12, leading 0, descent 3 and size 11 this gives 15 - 12 + 0 + 3 + 3 =
    // 9.
    return textY - metrics.getAscent() + metrics.getLeading() + metrics.getDescent() + size / 3;
  }

  protected int getDiameter() {
    // The smaller side keeps the box within both dimensions before scaling.
    return Math.min(this.getHeight(), this.getWidth());
  }

  static Color getTextColorOf(SampleTextLabel label) {
    return label.textColor;
  }

  static double getScale(SampleTextLabel label) {
    return label.scale;
  }

  static boolean isHighlighted(SampleTextLabel label) {
    return label.highlighted;
  }

  public static void setItems(StringUtils[] items) {
    SampleTextLabel.items = items;
  }

  public static StringUtils[] getItems() {
    return items;
  }
}
