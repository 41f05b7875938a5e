package com.ib.jolt.gui.components;

import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * <p> Panel that lays out its components horizontally and surrounds them with left and right gaps. The gaps are measured in "NGaps",
 * the width of the letter "n" of the current font, multiplied by the left and right ratios.
 * <p> The gaps are realized by a {@link GapBorder}, optionally combined with a user border. Font, foreground and background changes are
 * propagated to the child components.
 */
@DontObfuscate
public class NGapPanel extends JPanel {

  /**
   * <p>Client property of a renderer's delegate component: if set to <code>TRUE</code>, the delegate's own border is kept and combined
   * with the NGap border, otherwise it is dropped.</p>
   */
  public static final String KEY_KEEP_ORIG_BORDER = "FontAwareComboBox.KeepOrigBorder";

  /** Maximum allowed value of the left and right NGap ratios. */
  public final static double MAX_NGAP_RATIO = 5.0;

  public final static double MODERN_LEFT_NGAP_RATIO = 1;
  public final static double MODERN_RIGHT_NGAP_RATIO = 1;

  private static final String toStringFormat = "NGapPanel[keepFG=%b,keepBG=%b,Ratio(left=%.2f,right=%.2f),Gap(base=%d,left=%d," + "right=%d),Separator(%b,%s)," + "bg=%s,fg=%s,%s,childNo=%d%s]";

  protected double leftNRatio_;
  protected double rightNRatio_;

  /**
   * Width of the letter n in the font last used to compute the gaps.
   */
  protected int lastNWidth_;
  protected int leftNgap_;
  protected int rightNgap_;

  protected Border lastBorder_;
  protected Color  borderColor_;
  protected Color  selectionColor_;
  protected Color  separatorColor_;
  /** Border selection flag. By default it is <code>true</code>. */
  private boolean borderSelection = true;
  private boolean separator;
  private boolean keepItemBackground;
  private boolean keepItemForeground;
  private boolean selected;

  private Border userBorder;

  public NGapPanel(double leftNRatio, double rightNRatio) {
    // Children are laid out side by side, between the left and right gaps.
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBorderRatios (leftNRatio, rightNRatio);
  }

  /**
   * <p>Changes the ratios being used in left and right borders of the panel. The values are validated
   * by {@link #getValidRatioValue(double)} </p>
   */
  public void setBorderRatios(double leftNRatio, double rightNRatio) {
    // Ratios are clamped before use, e.g. -1 becomes 0 and 7.5 becomes 5.0.
    leftNRatio_ = getValidRatioValue(leftNRatio);
    rightNRatio_ = getValidRatioValue(rightNRatio);
    updateBorderAndGaps();
  }

  /**
   * @return ratio limited to the range from 0 to {@link #MAX_NGAP_RATIO}
   */
  public static double getValidRatioValue(double ratio) {
    return Math.min(MAX_NGAP_RATIO, Math.max(0, ratio));
  }

  public List<Component> getComponentList() {
    // Snapshot of the current children; adding or removing components later does not change it.
    return Arrays.asList(getComponents());
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSeparator() {
    return separator;
  }

  public void setSeparator(boolean separator) {
    this.separator = separator;
  }

  public Color getSeparatorColor() {
    return separatorColor_;
  }

  public void setSeparatorColor(Color separatorColor) {
    separatorColor_ = separatorColor;
  }

  public boolean isKeepItemForeground() {
    return keepItemForeground;
  }

  public void setKeepItemForeground(boolean keepItemForeground) {
    this.keepItemForeground = keepItemForeground;
  }

  public boolean isKeepItemBackground() {
    return keepItemBackground;
  }

  public void setKeepItemBackground(boolean keepItemBackground) {
    this.keepItemBackground = keepItemBackground;
  }

  public boolean isBorderSelection() {
    return borderSelection;
  }

  public void setBorderSelection(boolean borderSelection) {
    this.borderSelection = borderSelection;
  }

  public void setBorderColor(Color borderColor) {
    borderColor_ = borderColor;
  }

  public Color getBorderColor() {
    return borderColor_;
  }

  public void setSelectionColor(Color selectionColor) {
    this.selectionColor_ = selectionColor;
  }

  public Color getSelectionColor() {
    return selectionColor_;
  }

  public void setUserBorder(Border userBorder) {
    this.userBorder = userBorder;
    updateBorderAndGaps();
  }

  @Override
  public void setFont(Font font) {
    // A null font is ignored, but children are still aligned and the gaps recomputed.
    if (font != null)
      super.setFont(font);

    // Align changes on components
    getComponentList().stream()
      .filter(c -> !getFont().equals(c.getFont()))
      .forEach(c -> c.setFont(getFont()));

    updateBorderAndGaps();
  }

  @Override
  public void setForeground(Color foreground) {
    super.setForeground(foreground);
    // With keepItemForeground set, children keep their own foreground.
    if( !keepItemForeground )
      applyChangesOnComponents(e -> e.setForeground(foreground));
  }

  @Override
  public void setBackground(Color background) {
    // When selected, the selection color (if set) replaces the given background
    Color color;
    // The selection color applies only while selected, so setSelected must be called before this.
    if( !selected )
      color = background;
    else
      color = selectionColor_ == null ? background : selectionColor_;
    super.setBackground(color);
    if( !keepItemBackground )
      applyChangesOnComponents(e -> e.setBackground(color));
  }

  /**
   * Reaches direct children only, not nested components.
   */
  protected void applyChangesOnComponents(Consumer<Component> doer) {
    getComponentList().forEach(c -> doer.accept(c));
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    super.addImpl(comp, constraints, index);

    // New children take the panel's current font and, unless kept, its colors. A child added after
    // setForeground or setBackground still matches.
    comp.setFont(getFont());
    if( !keepItemForeground )
      comp.setForeground(getForeground());
    if( !keepItemBackground )
      comp.setBackground(getBackground());
  }

  public int getLeftGap() {
    return leftNgap_;
  }

  public int getRightGap() {
    return rightNgap_;
  }

  protected void updateBorderAndGaps() {
    lastNWidth_ = FontTools.getNWidth(getFont());

    int leftNgap = leftNgap_;
    int rightNgap = rightNgap_;

    // Recalculate gaps
    leftNgap_ = (int)Math.round(lastNWidth_ * leftNRatio_);
    rightNgap_ = (int)Math.round(lastNWidth_ * rightNRatio_);

    // The gap border is rebuilt only when a gap changed or none exists yet; otherwise it is
    // reused.
    if (lastBorder_ == null || leftNgap != leftNgap_ || rightNgap != rightNgap_) {
      this.lastBorder_ = new GapBorder(this, 1, leftNgap_, 0, rightNgap_);
    }

    // The gap border is the outer border and the user border sits inside it.
    Border userBorder = this.userBorder == null ? lastBorder_ : new CompoundBorder(lastBorder_, this.userBorder);

    setBorder(userBorder);
  }

  @Override
  public String toString() {
    String font = getFont().toString();
    // Drops the 9-character "java.awt." prefix to shorten the output.
    font = font.startsWith("java.awt.") ? font.substring(9) : font;
    int childNo = getComponentCount();

    return String.format(toStringFormat, keepItemForeground, keepItemBackground, leftNRatio_, rightNRatio_, lastNWidth_, getLeftGap(), getRightGap(), separator, getColor(separatorColor_), getColor(getBackground()), getColor(getForeground()), font, childNo, childNo > 0 ? ",1stChild=" + getComponent(0) : "");
  }

  private static String getColor(Color color) {
    // For example, Color(255, 0, 16) prints as "[255,0,16,#ff0010]".
    return color == null ? "null" : String.format("[%d,%d,%d,#%02x%02x%02x]", color.getRed(), color.getGreen(), color.getBlue(), color.getRed(), color.getGreen(), color.getBlue());
  }
}
