package app.gui;

import java.awt.Color;

import feature.font.FontType;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/** Look and behaviour shared by the analytics windows: colors, fonts and market data use. */
public interface GuiBase
{
  Color BACKGROUND = new Color(0x1E, 0x1E, 0x1E);
  Color FOREGROUND = new Color(0xE0, 0xE0, 0xE0);

  /** The font of the analytics windows. */
  FontType DEFAULT = FontType.VOLATILITY_LAB;
  FontType FONT_TYPE = DEFAULT;
  FontType LABEL_STYLE = DEFAULT;

  /** Quote zones of these windows take cached market data. */
  KeepAlivePreference QUOTE_STYLE = KeepAlivePreference.CACHE_IS_OK;
  KeepAlivePreference DEFAULT_LAYOUT = KeepAlivePreference.AS_IS;

  /** The name under which an analytics panel registers for lookup. */
  String PANEL_ID = "analytics.panel";

  /** The size of chart symbols in legends, in pixels. */
  int SYMBOL_SIZE = 8;

  /** True for a futures underlying that stands for all its expiries rather than one. */
  static boolean isFuturesBundle(Contract2 contract)
  {
    return contract != null && contract.getSecType() != null && contract.getSecType().isFuture()
        && !contract.hasExpiry();
  }
}
