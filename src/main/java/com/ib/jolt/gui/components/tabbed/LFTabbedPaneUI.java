package com.ib.jolt.gui.components.tabbed;

import com.ib.jolt.util.ColorBag;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.res.color.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Tabbed pane look configured by a {@link LFTabbedPaneUICfg}: the configuration's insets and
 * opacities are installed with the defaults, its colors are read before the look and feel's, and
 * the tab insets follow the font of the pane.
 */
public class LFTabbedPaneUI extends DynamicTabRowsUI {

  /** Font size the configured tab insets are meant for. */
  private static final float BASE_FONT_SIZE = 12f;

  private final LFTabbedPaneUICfg cfg;

  public LFTabbedPaneUI(LFTabbedPaneUICfg cfg) {
    this.cfg = cfg;
  }

  public LFTabbedPaneUICfg getCfg() {
    return cfg;
  }

  /**
   * The tabbed pane colors of a look and feel as a color bag: "metal" reads the Metal defaults,
   * any other name the defaults of the current look and feel.
   *
   * @param lafName name of the look and feel
   * @param theme theme of the bag; null for the classic one
   * @param close whether the bag is closed against changes
   */
  public static ColorBag loadTabbedUIColors(String lafName, Theme theme, boolean close) {
    UIDefaults defaults = "metal".equals(lafName == null ? "" : lafName.toLowerCase(Locale.ROOT))
        ? new MetalLookAndFeel().getDefaults()
        : UIManager.getLookAndFeelDefaults();
    UIColorBag bag = UIColorBag.of(theme);
    bag.put(UIColorBag.ColorKey.FOREGROUND, defaults.getColor("TabbedPane.foreground"));
    bag.put(UIColorBag.ColorKey.BACKGROUND, defaults.getColor("TabbedPane.background"));
    bag.put(UIColorBag.ColorKey.SELECTED_BG, defaults.getColor("TabbedPane.selected"));
    bag.put(UIColorBag.ColorKey.SELECTED_FG, defaults.getColor("TabbedPane.selectedForeground"));
    bag.put(UIColorBag.ColorKey.FOCUSED_BG, defaults.getColor("TabbedPane.focus"));
    bag.put(UIColorBag.ColorKey.DISABLED_FG, defaults.getColor("TabbedPane.disabledForeground"));
    bag.put(UIColorBag.ColorKey.ROLLOVER_BG, defaults.getColor("TabbedPane.highlight"));
    return close ? bag.close() : bag;
  }

  /**
   * A color of the tabs: the configuration's color bag entry named like a color key (e.g.
   * "selected_bg"), otherwise the look and feel's "TabbedPane." color of the name.
   */
  public Color getColor(String name) {
    ColorBag bag = cfg.getColorBag();
    if (bag != null && name != null) {
      try {
        Color c = bag.getColor(UIColorBag.ColorKey.valueOf(name.toUpperCase(Locale.ROOT)));
        if (c != null) {
          return c;
        }
      } catch (IllegalArgumentException notAKey) {
        // not a color key; the look and feel's color is used
      }
    }
    return UIManager.getColor("TabbedPane." + name);
  }

  /** Scales the configured tab insets to the font, then lays the pane out again. */
  public void updateTabInsets(Font font) {
    Font f = font != null ? font : (tabPane != null ? tabPane.getFont() : null);
    if (f == null) {
      return;
    }
    float scale = f.getSize2D() / BASE_FONT_SIZE;
    Insets base = cfg.getTabInstets();
    tabInsets = new Insets(Math.round(base.top * scale), Math.round(base.left * scale),
        Math.round(base.bottom * scale), Math.round(base.right * scale));
    textIconGap = Math.round(cfg.getTextIconGap() * scale);
    if (tabPane != null) {
      tabPane.revalidate();
      tabPane.repaint();
    }
  }

  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    if (c instanceof JTabbedPane) {
      cfg.setTabbedPanePeer((JTabbedPane) c);
      updateTabInsets(c.getFont());
    }
  }

  @Override
  public void uninstallUI(JComponent c) {
    cfg.setTabbedPanePeer(null);
    super.uninstallUI(c);
  }

  @Override
  protected void installDefaults() {
    // The configuration's values replace the look and feel's while the defaults are read.
    cfg.beforeInstallDefaults();
    try {
      super.installDefaults();
    } finally {
      cfg.afterInstallDefaults();
    }
  }
}
