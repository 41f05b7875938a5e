/*
 * A toolbar item styled for the mosaic look, with white text on the mosaic palette background.
 * When the modern look and feel is not active, the label is padded with four trailing spaces. The
 * UI delegate is chosen from the look and feel: the modern button UI when it is active and flags
 * are non-null, and the default UI otherwise. A static helper fills a shape and overlays a
 * highlight gradient on its top three-eighths.
 */
package jtoolbar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.ButtonUI;

import jclient.page.Page;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernButtonUI;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.tab.PageTracker;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

public class MosaicToolbarButton extends ToolbarItemBase {
  private static final Color FOREGROUND_COLOR = Color.WHITE;
  
  public MosaicToolbarButton(ToolbarBase parent, PageTracker tab, ContextKey metaKey, String text, String tooltip, ToolbarMenuEntry[] mouseHandlers, Page page) {
    // The text is normalized before padding; the modern look adds no padding.
    super(parent, tab, metaKey, 
    		StringUtils.normalize(text)
        + (ModernLookAndFeel.isActive() ? "" : "    "), tooltip, mouseHandlers, page
    );
  }
  
  @Override
  protected ButtonUI createButtonUI(AbstractButton button) { return new NewWindowToolbarButton.NewWindowButtonUI(); }
  
  @Override
  protected RestrictedItem createToolbarButton(WindowAction action, String text, Icon icon) {
    RestrictedItem button = new RestrictionsColumn(this, action, text, icon);
    button.setForeground(FOREGROUND_COLOR);
    button.setBackground(ColorPalette.mosaicBackground);
    // applyStyle runs after both colors are set, so the style sees the mosaic colors.
    button.applyStyle();
    return button;
  }
  
  @Override
  public void updateUI() {
    // With non-null flags the UI depends on the look and feel, and the method returns early in
    // both of those branches; null flags always fall through to the default UI.
    int[] flags = ToolbarButton.getFlags();
    if (flags != null) {
      if (!ModernLookAndFeel.isActive()) {
        setUI(ButtonUiFactory.getDefaultUI());
        return;
      } 
      setUI(ModernButtonUI.createUI(this));
    }
    if (flags != null)
      return; 
    setUI(ButtonUiFactory.getDefaultUI());
  }
  
  public static void paintGradientBackground(int x, int y, int totalWidth, int totalHeight, Graphics2D g2, Color backgroundColor) {
    g2.setColor(backgroundColor);
    ButtonPaintUtil.fillShape(g2, x, y, totalWidth, totalHeight);
    Shape oldClip = g2.getClip();
    // The header band is three-eighths of the height, truncated: a height of 40 gives 15 and 32
    // gives 12.
    int headerHeight = (int)(totalHeight * 3.0F / 8.0F);
    // The gradient is anchored at y 0 of the graphics coordinate space, whatever the x and y
    // arguments are.
    GradientPaint gradient = new GradientPaint(0.0F, 0.0F, ButtonPaintUtil.highlightStart, 0.0F, headerHeight, ButtonPaintUtil.highlightEnd);
    g2.setPaint(gradient);
    // clipRect intersects with the current clip, so the second fill only covers the header band
    // inside any existing clip.
    g2.clipRect(x, y, totalWidth, headerHeight);
    ButtonPaintUtil.fillShape(g2, x, y, totalWidth, totalHeight);
    // Restoring the saved clip keeps later painting on this Graphics unaffected.
    g2.setClip(oldClip);
  }
}
