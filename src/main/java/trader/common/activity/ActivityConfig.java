package trader.common.activity;

import feature.font.FontType;

import jalrotor.ContractSpec;

import jcolumn.Layout;
import jcolumn.sort.SortState;

import trader.common.ObserverHub;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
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

  /** The contract whose positions the portfolio sections follow. */
  ContractSpec getContractSpec();

  /** Which positions the portfolio sections show. */
  PortfolioFilter getFilter();

  /** The rows the portfolio sections leave out (zero positions, cash ...). */
  PortfolioFilterFlags getPortfolioFilterFlags();

  /** Whether the primary portfolio section waits for rows before showing its tab. */
  boolean getPrimaryLayout();

  /** Whether the secondary portfolio section waits for rows before showing its tab. */
  boolean getSecondaryLayout();

  /** Where the portfolio sections are told that the portfolio changed; null for nowhere. */
  ObserverHub getPortfolioOptions();

  /** The trader settings the section's log follows. */
  default TraderConfig getLogSettings() {
    return getTraderConfig();
  }

  /** The columns of the section's log. */
  default Layout getLogLayout() {
    return new Layout("ActivityLog");
  }

  /** The trader settings the section's selection list follows. */
  default TraderConfig getSelectionSettings() {
    return getTraderConfig();
  }

  /** The columns of the section's selection list. */
  default Layout getSelectionLayout() {
    return new Layout("SelectionList");
  }
}
