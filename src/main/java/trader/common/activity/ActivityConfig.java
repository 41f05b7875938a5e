package trader.common.activity;

import feature.font.FontType;

import jcolumn.sort.SortState;

import trader.configuration.data.TraderConfig;

/**
 * What a window tells its activity section: the settings and fonts of the section's tables and
 * how the portfolio sections start out.
 */
public interface ActivityConfig {

  /** Font type of the section's tables. */
  FontType getFontType();

  /** The window's trader settings the section's tables follow. */
  TraderConfig getTraderConfig();

  /** Whether the portfolio sections wait for rows before showing their tab. */
  boolean isConditional();

  /** The sort order the portfolio tables start with. */
  SortState getSortState();

  /** Whether the tables start tinted for delayed data. */
  boolean isPinkMode();
}
