/*
 * Holds the client's fixed colors as public constants, and sends the marking helpers through one
 * private setter that sets a component's foreground and repaints Swing components. Most public
 * marking methods are aliases that end in markUp, markDown or markNormal, so the constant each one
 * uses (UP, DOWN or the look-and-feel label color) decides the result; applyHighColors,
 * applyLowColors, applyMediumColors and markBelow use HIGH, LOW or TEXT_WARNING directly. Derived
 * shades come from blend, a per-channel mix toward black or white, and brightness picks the
 * direction. Three public non-final fields are shared state that any caller may reassign.
 */
package jutils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The colors of the client in one place, and helpers that color components by meaning:
 * positive or up is green, negative or down is red, credit green, debit red.
 */
public final class ColorPalette {
  /**
   * Each constant is its own immutable Color object. Many share a value (UP, HIGH, RISING,
   * HIGHLIGHT; DOWN, LOW, RED, FALLING), but editing one leaves the others as they are, so
   * changing UP alters markUp and not applyHighColors.
   */
  public static final Color ACCOUNT_BACKGROUND = new Color(0xF4F4F4);
  public static final Color ACTION_BG = new Color(0xE4EEFA);
  public static final Color ALERT = new Color(0xE06020);
  public static final Color ALTERNATE_COLOR = new Color(0xF4F4F4);
  public static final Color ALT_ACTION_COLOR = new Color(0x606060);
  public static final Color ALT_ACTION_HIGHLIGHT = new Color(0xE0E0E0);
  public static final Color BACKGROUND = new Color(0xF4F4F4);
  public static final Color BADGE_BACKGROUND = new Color(0xD03030);
  public static final Color BADGE_COLOR = new Color(0xFFFFFF);
  public static final Color BLUE = new Color(0x2070D0);
  public static final Color BORDER = new Color(0xB0B0B0);
  public static final Color BORDER_LINE = new Color(0xB0B0B0);
  /**
   * Set on buttons by styleButton, together with TEXT_NORMAL.
   */
  public static final Color BUTTON_BACKGROUND = new Color(0xE8E8E8);
  public static final Color BUTTON_BORDER = new Color(0xB0B0B0);
  public static final Color BUTTON_FOREGROUND = new Color(0xFFFFFF);
  public static final Color BUTTON_GRADIENT = new Color(0xF4F4F4);
  public static final Color BUY_BACKGROUND = new Color(0x3060C0);
  public static final Color BUY_FOREGROUND = new Color(0xFFFFFF);
  public static final Color BUY_HIGHLIGHT = new Color(0xD8E4F8);
  public static final Color CANCEL_BACKGROUND = new Color(0x808080);
  public static final Color CANCEL_FOREGROUND = new Color(0xFFFFFF);
  public static final Color CAUTION_COLOR = new Color(0xE09020);
  public static final Color CLOSED_BACKGROUND = new Color(0xECECEC);
  public static final Color COLUMN_BACKGROUND = new Color(0xF4F4F4);
  public static final Color CROSSED_BACKGROUND = new Color(0xF8E4E4);
  public static final Color DEFAULT_BACKGROUND = new Color(0xF4F4F4);
  public static final Color DEFAULT_BG = new Color(0xF4F4F4);
  public static final Color DEFAULT_CELL_BACKGROUND = new Color(0xF4F4F4);
  public static final Color DEFAULT_COLOR = new Color(0xF4F4F4);
  public static final Color DEFAULT_FOREGROUND = new Color(0x202020);
  public static final Color DIMMED_BACKGROUND = new Color(0x909090);
  public static final Color DIRECT_BUTTON = new Color(0x2070D0);
  public static final Color DISABLED_FOREGROUND = new Color(0x909090);
  public static final Color DISABLED_TEXT = new Color(0x909090);
  public static final Color DIVEST_COLOR = new Color(0xC03030);
  public static final Color DIVEST_HIGHLIGHT = new Color(0xF8DCDC);
  /**
   * The color markDown gives, and with it every down, negative and debit alias; applyLowColors
   * uses LOW instead.
   */
  public static final Color DOWN = new Color(0xD03030);
  public static final Color ERROR_COLOR = new Color(0xD03030);
  public static final Color EVEN_ROW_BACKGROUND = new Color(0xFFFFFF);
  public static final Color EXCLUDED_BACKGROUND = new Color(0x909090);
  public static final Color FALLING = new Color(0xD03030);
  public static final Color FILTER_BACKGROUND = new Color(0xF4F4F4);
  public static final Color FLOW_LINE_ARROW = new Color(0x5080C8);
  public static final Color FLOW_LINE_GRADIENT_FROM = new Color(0x90B8E8);
  public static final Color FLOW_LINE_GRADIENT_TO = new Color(0x5080C8);
  public static final Color FLOW_LINE_HIGHLIGHT_FROM = new Color(0xFFD870);
  public static final Color FLOW_LINE_HIGHLIGHT_TO = new Color(0xF0A030);
  /**
   * The text color used when the look and feel defines no Label.foreground; markNormal and resolve
   * both fall back to it.
   */
  public static final Color FOREGROUND = new Color(0x202020);
  public static final Color HALTED = new Color(0xE09020);
  public static final Color HEADER_BACKGROUND = new Color(0xE4E8EE);
  public static final Color HEADER_BORDER = new Color(0xB0B0B0);
  public static final Color HEADER_FOREGROUND = new Color(0x303030);
  public static final Color HEADING_FOREGROUND = new Color(0x303030);
  /**
   * Used by applyHighColors; Colors.ARMED_BACKGROUND reuses HIGHLIGHT, not this constant.
   */
  public static final Color HIGH = new Color(0x20A040);
  public static final Color HIGHLIGHT = new Color(0x20A040);
  public static final Color HIGHLIGHT_BOTTOM = new Color(0xF0D060);
  public static final Color HIGHLIGHT_COLOR = new Color(0x20A040);
  public static final Color HIGHLIGHT_UP = new Color(0xD8F0D8);
  public static final Color INACTIVE_FOREGROUND = new Color(0x909090);
  public static final Color INACTIVE_TEXT = new Color(0x909090);
  public static final Color INVALID_FOREGROUND = new Color(0xD03030);
  public static final Color INVERTED_BUTTON = new Color(0x303030);
  public static final Color INVERTED_RANGE_COLOR = new Color(0xF8E0D8);
  public static final Color INVEST_COLOR = new Color(0x3060C0);
  public static final Color INVEST_HIGHLIGHT = new Color(0xD8E4F8);
  public static final Color LABEL_COLOR = new Color(0x202020);
  public static final Color LABEL_FOREGROUND = new Color(0x202020);
  public static final Color LINK_COLOR = new Color(0x2070D0);
  public static final Color LINK_FOREGROUND = new Color(0x2070D0);
  public static final Color LOCATE_BG = new Color(0xFFE880);
  /**
   * Used by applyLowColors, separately from DOWN.
   */
  public static final Color LOW = new Color(0xD03030);
  public static final Color MAIN_ROW_BACKGROUND = new Color(0xEEF2F8);
  public static final Color MARKED_BACKGROUND = new Color(0xFFE880);
  public static final Color MARKED_TICK_DOT = new Color(0xE06020);
  public static final Color MOSAIC_TEXT = new Color(0x202020);
  public static final Color MUTED_TEXT = new Color(0x909090);
  public static final Color NEUTRAL = new Color(0x606060);
  public static final Color NOTICE_FOREGROUND = new Color(0x202020);
  public static final Color NO_INSTRUCTION_FOREGROUND = new Color(0x909090);
  public static final Color ODD_ROW_BACKGROUND = new Color(0xF2F5F8);
  public static final Color OPTION_EXERCISE_BACKGROUND = new Color(0xE8F0E0);
  public static final Color ORDER_HIGHLIGHT = new Color(0x20A040);
  public static final Color OVERLINE_BUTTON_BACKGROUND = new Color(0xB0B0B0);
  /**
   * The result of derive for a null color.
   */
  public static final Color PANEL_BACKGROUND = new Color(0xF4F4F4);
  public static final Color POPUP_BACKGROUND = new Color(0x20A040);
  public static final Color POSITION_BACKGROUND = new Color(0xF4F4F4);
  public static final Color PRIMARY = new Color(0x2070D0);
  public static final Color PRIMARY_BUTTON = new Color(0x2070D0);
  public static final Color RANGE_COLOR = new Color(0xD8E8F8);
  public static final Color REALLOCATE_COLOR = new Color(0x8050B0);
  public static final Color REALLOCATE_HIGHLIGHT = new Color(0xE8DCF4);
  public static final Color RED = new Color(0xD03030);
  public static final Color RFQ_ROW_BACKGROUND = new Color(0xF4ECF8);
  public static final Color RISING = new Color(0x20A040);
  public static final Color RULER_HANDLE = new Color(0xB0B0B0);
  public static final Color RULER_HIGHLIGHT = new Color(0x20A040);
  public static final Color SECONDARY_TEXT = new Color(0x909090);
  public static final Color SECTION_BACKGROUND = new Color(0xE4E8EE);
  public static final Color SELECTED_BACKGROUND = new Color(0xFFE880);
  public static final Color SELECTION_BORDER = new Color(0xFFE880);
  public static final Color SELL_BACKGROUND = new Color(0xC03030);
  public static final Color SELL_FOREGROUND = new Color(0xFFFFFF);
  public static final Color SELL_HIGHLIGHT = new Color(0xF8DCDC);
  public static final Color SENTINEL = new Color(0x010203);
  public static final Color SEPARATOR = new Color(0xB0B0B0);
  public static final Color SEPARATOR_BACKGROUND = new Color(0xE8E8E8);
  public static final Color SEPARATOR_FOREGROUND = new Color(0x909090);
  public static final Color SETTLEMENT_FOREGROUND = new Color(0x202020);
  public static final Color SHARED_BACKGROUND = new Color(0xD03030);
  public static final Color SHARED_COLUMN_BACKGROUND = new Color(0xD03030);
  public static final Color SHARED_FOREGROUND = new Color(0xD03030);
  public static final Color SIDECAR_BACKGROUND = new Color(0xF4F4F4);
  public static final Color SIDECAR_BORDER = new Color(0xB0B0B0);
  public static final Color SPECIAL_ACTION_BG = new Color(0xFAEED8);
  public static final Color STALE = new Color(0x909090);
  public static final Color STALE_FOREGROUND = new Color(0x909090);
  public static final Color STATE_FOREGROUND = new Color(0x202020);
  public static final Color STATUS_TEXT = new Color(0x202020);
  public static final Color STRIKE_CELL = new Color(0xEEEEE4);
  public static final Color STRIKE_LABEL = new Color(0x303030);
  public static final Color SUBMIT_BACKGROUND = new Color(0xF4F4F4);
  public static final Color SUBTITLE_BACKGROUND = new Color(0xE4E8EE);
  public static final Color SUBTITLE_FOREGROUND = new Color(0x505050);
  public static final Color TABLE_BACKGROUND = new Color(0xF4F4F4);
  public static final Color TAB_TEXT_COLOR = new Color(0x202020);
  public static final Color TAG_BACKGROUND = new Color(0xE0E8F0);
  public static final Color TAG_TEXT = new Color(0x202020);
  public static final Color TEXT_COLOR = new Color(0x202020);
  public static final Color TEXT_EMPHASIS = new Color(0x000000);
  public static final Color TEXT_NORMAL = new Color(0x202020);
  /**
   * Shared by markBelow and applyMediumColors; HALTED and CAUTION_COLOR hold the same value but
   * are separate objects.
   */
  public static final Color TEXT_WARNING = new Color(0xE09020);
  public static final Color TICKER_COLOR = new Color(0x202020);
  public static final Color TITLE_BACKGROUND = new Color(0xE4E8EE);
  public static final Color TITLE_FOREGROUND = new Color(0x202020);
  public static final Color TRADED_ROW_BACKGROUND = new Color(0xE8F4E8);
  public static final Color TREE_LINE = new Color(0xB0B0B0);
  public static final Color TRIGGER_BACKGROUND = new Color(0xF4F4F4);
  /**
   * The color markUp gives, and with it every up, positive and credit alias.
   */
  public static final Color UP = new Color(0x20A040);
  public static final Color WARNING_BACKGROUND = new Color(0xFFF0D0);
  public static final Color WARNING_FOREGROUND = new Color(0x905000);
  /**
   * Unlike the constants, these three fields can be reassigned by any caller, and every later
   * reader sees the new value; markNormal does not read foreground but asks the look and feel
   * instead.
   */
  public static Color background = new Color(0xF4F4F4);
  public static Color foreground = new Color(0x202020);
  public static Color mosaicBackground = new Color(0xECEFF3);

  private ColorPalette() {
  }

  // ---- coloring by meaning

  /** Colors the text green, red or neutral by the sign of the change against the reference (or of the value alone). */
  public static void applyChangeColor(Component c, Object value, Object reference) {
    // A non-number value becomes Double.MAX_VALUE and a non-number reference becomes 0, so a
    // missing reference compares the value with zero. For example, value -2 with a null reference
    // reaches markDown, and value 5 against 3 reaches markUp, provided StringUtils.isValid accepts
    // both numbers.
    double v = value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
    double r = reference instanceof Number ? ((Number) reference).doubleValue() : 0;
    // An invalid side or an exact tie shows the default color. The comparison is exact double
    // equality, so 1.0000001 against 1.0 counts as up.
    if (!StringUtils.isValid(v) || !StringUtils.isValid(r) || v == r) {
      markNormal(c);
    } else if (v > r) {
      markUp(c);
    } else {
      markDown(c);
    }
  }

  /**
   * Sets UP; the up, positive and credit aliases below all end here.
   */
  public static void markUp(Component c) {
    setForeground(c, UP);
  }

  /**
   * Sets DOWN; the down, negative and debit aliases below all end here.
   */
  public static void markDown(Component c) {
    setForeground(c, DOWN);
  }

  /** Marks a value under its limit. */
  public static void markBelow(Component c) {
    // Uses the same color as applyMediumColors.
    setForeground(c, TEXT_WARNING);
  }

  public static void markNormal(Component c) {
    // Looks up the look-and-feel label color on every call, so a later look-and-feel change is
    // picked up without any change here.
    setForeground(c, defaultForeground());
  }

  /**
   * Alias of markUp, like applyUpColors, applyPositive*, setPositive and setPositiveColor; all of
   * them give exactly the same result.
   */
  public static void applyUp(Component c) {
    markUp(c);
  }

  public static void applyUpColors(Component c) {
    markUp(c);
  }

  /**
   * Alias of markDown, like applyDownColors, applyNegative* and setNegative.
   */
  public static void applyDown(Component c) {
    markDown(c);
  }

  public static void applyDownColors(Component c) {
    markDown(c);
  }

  /**
   * Positive values get the same color as up moves, through markUp.
   */
  public static void applyPositive(Component c) {
    markUp(c);
  }

  public static void applyPositiveColor(Component c) {
    markUp(c);
  }

  public static void applyPositiveColors(Component c) {
    markUp(c);
  }

  public static void setPositive(Component c) {
    markUp(c);
  }

  public static void setPositiveColor(Component c) {
    markUp(c);
  }

  /**
   * Negative values get the same color as down moves, through markDown.
   */
  public static void applyNegative(Component c) {
    markDown(c);
  }

  public static void applyNegativeColor(Component c) {
    markDown(c);
  }

  public static void applyNegativeColors(Component c) {
    markDown(c);
  }

  public static void setNegative(Component c) {
    markDown(c);
  }

  /**
   * Alias of markNormal, as is applyDefaultColors; both use the look-and-feel color, not the
   * foreground field.
   */
  public static void setNormalColor(Component c) {
    markNormal(c);
  }

  public static void applyDefaultColors(Component c) {
    markNormal(c);
  }

  public static void applyHighColors(Component c) {
    // HIGH holds the same value as UP but is a separate constant, so editing one leaves the other
    // unchanged.
    setForeground(c, HIGH);
  }

  public static void applyLowColors(Component c) {
    // LOW holds the same value as DOWN but is a separate constant.
    setForeground(c, LOW);
  }

  public static void applyMediumColors(Component c) {
    // Same color as markBelow.
    setForeground(c, TEXT_WARNING);
  }

  /** A credit shows green. */
  public static void applyCreditColors(Component c) {
    // Through markUp, so a credit always matches an up move.
    markUp(c);
  }

  public static void applyCreditStyle(Component c) {
    markUp(c);
  }

  /** A debit shows red. */
  public static void applyDebitColors(Component c) {
    // Through markDown, so a debit always matches a down move.
    markDown(c);
  }

  public static void applyDebitStyle(Component c) {
    markDown(c);
  }

  /** Gives the button the secondary-action look. */
  public static void styleButton(AbstractButton b) {
    // A null button is ignored; only its background and foreground are set, and nothing else about
    // its look.
    if (b != null) {
      b.setBackground(BUTTON_BACKGROUND);
      b.setForeground(TEXT_NORMAL);
    }
  }

  // ---- deriving colors

  /** The color a little darker on light colors and lighter on dark ones, for a panel inside a panel. */
  public static Color derive(Color c) {
    // A null color gives PANEL_BACKGROUND rather than null, unlike shade.
    if (c == null) {
      return PANEL_BACKGROUND;
    }
    // Light colors mix in 4% black and dark ones 6% white. For example, (200,200,200) has
    // brightness about 0.78 and becomes (192,192,192), while (40,40,40) at about 0.16 becomes
    // (53,53,53); a brightness of exactly 0.5 takes the lighter branch.
    return brightness(c) > 0.5 ? blend(c, Color.BLACK, 0.04) : blend(c, Color.WHITE, 0.06);
  }

  public static Color toPanelColor(Color c) {
    // Alias of derive.
    return derive(c);
  }

  /** The color shaded darker, or lighter when asked. */
  public static Color shade(Color c, boolean lighter) {
    // Null stays null here, so callers must allow for a null result.
    if (c == null) {
      return null;
    }
    // Lighter mixes in 15% white and darker 10% black; for example, (100,100,100) becomes
    // (123,123,123) when lighter or (90,90,90) when darker.
    return lighter ? blend(c, Color.WHITE, 0.15) : blend(c, Color.BLACK, 0.10);
  }

  /** The color, or the default text color when there is none. */
  public static Color resolve(Color c) {
    // Null falls back to the same color that markNormal uses.
    return c != null ? c : defaultForeground();
  }

  private static Color defaultForeground() {
    // Read on every call rather than cached; the lookup returns null when the look and feel
    // defines no such key.
    Color c = UIManager.getColor("Label.foreground");
    return c != null ? c : FOREGROUND;
  }

  private static double brightness(Color c) {
    // A weighted sum of the channels scaled to 0..1, with green weighing most: white gives 1.0,
    // black 0.0, and pure red (255,0,0) about 0.30.
    return (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255;
  }

  private static Color blend(Color a, Color b, double share) {
    // A per-channel linear mix: share 0 returns a's channels and share 1 returns b's, and a's
    // alpha is kept. A share outside 0..1 could push a channel past 0..255, which the Color
    // constructor rejects with IllegalArgumentException; the callers here pass only fixed shares
    // from 0.04 to 0.15.
    return new Color(
        (int) Math.round(a.getRed() * (1 - share) + b.getRed() * share),
        (int) Math.round(a.getGreen() * (1 - share) + b.getGreen() * share),
        (int) Math.round(a.getBlue() * (1 - share) + b.getBlue() * share),
        a.getAlpha());
  }

  private static void setForeground(Component c, Color color) {
    // A null component is ignored, so callers may pass null freely.
    if (c != null) {
      c.setForeground(color);
      // Only Swing components get the explicit repaint; other AWT components just have the color
      // set.
      if (c instanceof JComponent) {
        ((JComponent) c).repaint();
      }
    }
  }
}
