package jtoolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;

import jclient.MainWindow;

import veldaren.RoundedButton;
import veldaren.SelectableButton;
import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import twslaunch.veldaren.plaf.ButtonPaintUtil;
import twslaunch.jutils.ColorTools;

/**
 * Rounded button UI for main window toolbar buttons. A custom background color
 * may be set on the button through the CUSTOM_BACKGROUND_KEY client property;
 * without it no background is painted.
 */
public class MainWinToolbarButtonUI extends JtsRoundedButtonUI {

  public static final String CUSTOM_BACKGROUND_KEY = "CUSTOM_BACKGROUND_KEY";

  /** Empty border with 4 pixels vertical and 10 pixels horizontal padding. */
  public static final Border PADDED_BORDER = BorderFactory.createEmptyBorder(4, 10, 4, 10);
  /** Empty border with 3 pixels vertical and 10 pixels horizontal padding. */
  public static final Border COMPACT_BORDER = BorderFactory.createEmptyBorder(3, 10, 3, 10);
  /** Empty border with only 10 pixels horizontal padding. */
  public static final Border FLAT_BORDER = BorderFactory.createEmptyBorder(0, 10, 0, 10);

  @Override
  protected void paintBackground(AbstractButton button, Graphics2D g2, Color color) {
    // The property must hold a Color, otherwise the cast throws.
    final Color custom = (Color) button.getClientProperty(CUSTOM_BACKGROUND_KEY);
    if (null == custom) {
      return;
    }
    g2.setColor(custom);
    ButtonPaintUtil.fillRoundRect(g2, 0, 0, button.getWidth(), button.getHeight());
  }

  @Override
  public void installUI(final JComponent c) {
    super.installUI(c);
    // For transparent background
    ((AbstractButton) c).setContentAreaFilled(true);
    // Non-opaque lets the parent show outside the rounded shape. The content area stays filled so
    // that paintButtonPressed does not return early.
    c.setOpaque(false);
    c.setFocusable(false);
  }

  @Override
  protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
    final Window container = StringUtils.getWindow(b);
    if (isPressed(b)
        && container instanceof MainWindow
        && !((MainWindow) container)
        .getFrameContext()
        .getSettings()
        .isToolbarLocked()
    ) {
      // don't highlight the pushed button while the toolbar is not locked
      return;
    }

    if (!b.isContentAreaFilled()) {
      return;
    }

    // RoundedButton and SelectableButton instances never get the pressed gradient.
    if (b instanceof RoundedButton) {
      return;
    }

    if (b instanceof SelectableButton) {
      return;
    }

    // Compute appropriate gradient darkening method based on the color of the button
    Color darker;
    Color darker2;
    Color baseColor = b.getBackground();
    // Dark backgrounds go through darken. Light ones go through ColorTools.scale, with a stronger
    // second step: 0.5 against 0.7.
    if (isDark(baseColor)) {
      darker = darken(baseColor, 0.9f);
      darker2 = darken(darker, 0.7f);
    } else {
      darker = ColorTools.scale(baseColor, 0.9f);
      darker2 = ColorTools.scale(darker, 0.50f);
    }

    final int width = b.getWidth();
    final int height = b.getHeight();
    // A vertical gradient from top to bottom. Both ends have alpha 135 of 255, about 53% opaque,
    // and the fill is inset by one pixel.
    final GradientPaint gp = new GradientPaint(0, 0, ColorTools.withAlpha(darker, 135), 0,
        height - 1, ColorTools.withAlpha(darker2, 135));
    ((Graphics2D) g).setPaint(gp);
    ButtonPaintUtil.fillRoundRect(g, 1, 1, width - 2, height - 2);

    boolean isDefault = (b instanceof JButton) && ((JButton) b).isDefaultButton();
    // The default button also gets a 3-pixel outline in the theme focus color.
    if (isDefault) {
      g.setColor(
          ThemeManager.instance().getFocusColor());
      ((Graphics2D) g).setStroke(new BasicStroke(3));
      ButtonPaintUtil.drawRoundRect(g, 1, 1, width - 2, height - 2);
    }
  }

  /** True for colors with a relative luminance under one half. */
  private static boolean isDark(Color color) {
    return color != null && ColorTools.luminance(color) < 0.5;
  }

  /** Scales the color by the factor, keeping at least a little brightness so dark colors stay visible. */
  private static Color darken(Color color, float factor) {
    Color scaled = ColorTools.scale(color, factor);
    return ColorTools.adjust(scaled, scaled.getRed() + scaled.getGreen() + scaled.getBlue() < 60 ? 20 : 0);
  }

}
