/*
 * Paints toolbar buttons through one shared UI delegate. The pressed, selected and rollover hooks
 * each fill the area inside the insets, shrunk by one pixel on every side, and then draw a border
 * around the full inner rectangle. Pressed fills with a vertical gradient from the button's top
 * color to its bottom color, and selected fills flat with the top color. Rollover paints a solid
 * color only while ToolbarButton.getFlags() is non-null. The selected-state border is built once
 * and kept in a static field that all buttons share.
 */
package jtoolbar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import veldaren.plaf.BaseButtonUI;
import veldaren.plaf.ColorBorder;

import twslaunch.veldaren.plaf.ButtonPaintUtil;
import twslaunch.jutils.ColorTools;

class GradientButtonUI extends BaseButtonUI {
  /**
   * A single instance serves every component, so the delegate may hold no per-button state;
   * createUI ignores its argument for the same reason.
   */
  private static final GradientButtonUI INSTANCE = new GradientButtonUI();
  
  /**
   * Shared by all buttons: the first selected button painted while flags are non-null fixes the
   * border color for every later one.
   */
  private static Border cachedBorder;
  
  public static ComponentUI createUI(JComponent c) { return INSTANCE; }
  
  private GradientButtonUI() {}
  
  @Override
  protected void installDefaults(JPanel p) {
    super.installDefaults(p);
    // Removes any installed border so the borders drawn by the state hooks are the only ones
    // visible.
    p.setBorder(BorderFactory.createEmptyBorder());
  }
  
  @Override
  protected void paintPressed(Graphics g, JComponent c, ButtonModel model) { paintBackground(g, (ToolbarButton)c, model); }
  
  /**
   * Worked example: insets of 2 on every side and a 40x24 button give w 36 and h 20. The fill
   * starts at (3,3) with size 34x18, and the gradient runs from y 3 to y 21. The border is then
   * drawn at (2,2) with size 36x20, one pixel outside the fill.
   */
  protected void paintBackground(Graphics g, ToolbarButton button, ButtonModel model) {
    Insets insets = button.getInsets();
    int w = button.getWidth() - insets.left - insets.right;
    int h = button.getHeight() - insets.top - insets.bottom;
    int x = insets.left + 1;
    int y = insets.top + 1;
    ((Graphics2D)g).setPaint(new GradientPaint(x, y, button.getTopColor(), x, y + h - 2, button.getBottomColor()));
    ButtonPaintUtil.fillShape(g, x, y, w - 2, h - 2);
    createEmphasisBorder(button).paintBorder(button, g, insets.left, insets.top, w, h);
  }
  
  @Override
  protected void paintSelected(Graphics g, JComponent c, ButtonModel model) {
    if (c instanceof ToolbarButton)
      paintSelectedBackground(g, (ToolbarButton)c, model); 
  }
  
  protected void paintSelectedBackground(Graphics g, ToolbarButton button, ButtonModel model) {
    Insets insets = button.getInsets();
    int w = button.getWidth() - insets.left - insets.right;
    int h = button.getHeight() - insets.top - insets.bottom;
    int x = insets.left + 1;
    int y = insets.top + 1;
    ((Graphics2D)g).setPaint(new GradientPaint(x, y, button.getTopColor(), x, y + h - 2, button.getTopColor()));
    ButtonPaintUtil.fillShape(g, x, y, w - 2, h - 2);
    createBorder(button).paintBorder(button, g, insets.left, insets.top, w, h);
  }
  
  private Border createBorder(ToolbarButton button) {
    int[] flags = ToolbarButton.getFlags();
    // When flags are null the cached value is returned as it stands, without building it.
    Border border = cachedBorder;
    if (flags != null) {
      if (border == null) {
        Color color = button.getBackground();
        // A border the same color as the fill would not show, so a similar background is swapped
        // for a blended color.
        if (ColorTools.isSimilar(color, button.getTopColor()))
          color = blendedColor(button);  
        cachedBorder = new ColorBorder(color, color);
      }   
      border = cachedBorder;
    }
    return border;
  }
  
  @Override
  protected void paintRollover(Graphics g, JComponent c, ButtonModel model) {
    if (c instanceof ToolbarButton)
      paintRolloverBackground(g, (ToolbarButton)c, model); 
  }
  
  protected void paintRolloverBackground(Graphics g, ToolbarButton button, ButtonModel model) {
    Insets insets = button.getInsets();
    int[] flags = ToolbarButton.getFlags();
    int w = button.getWidth() - insets.left - insets.right;
    int h = button.getHeight() - insets.top - insets.bottom;
    int x = insets.left + 1;
    int y = insets.top + 1;
    // Starts from the bottom color and falls back to the top color when the bottom color resembles
    // the background, so the hover fill stands out.
    Color paint = button.getBottomColor();
    if (flags != null) {
      if (ColorTools.isSimilar(paint, button.getBackground()))
        paint = button.getTopColor();  
      g.setColor(paint);
      ButtonPaintUtil.fillShape(g, x, y, w - 2, h - 2);
      // The rollover state uses the base class's plain border rather than the cached or emphasis
      // border.
      createPlainBorder(button).paintBorder(button, g, insets.left, insets.top, w, h);
    }
  }
}
