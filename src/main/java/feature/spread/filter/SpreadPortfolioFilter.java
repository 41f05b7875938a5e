/*
 * Filters account positions and order snapshots against the spread registry. It also owns the
 * static suppressed flag that the other filters in this package read through isSuppressed and
 * isEnabled. The flag is process-wide, so whichever caller sets it last decides for every filter.
 * Construction registers a listener with the registry, and dispose removes it before handing on to
 * the superclass.
 */
package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

import talrenex.TradingSnapshot;

import jfix.ComboLegs;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.AccountPosition;

import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterUtil;

/**
 * Filters out positions and trades that have no leg in our universe.
 */
public class SpreadPortfolioFilter extends PortfolioFilter {
  private static final Logger log = LogManager.getLogger(SpreadPortfolioFilter.class);

  private final SpreadRegistry registry;
  private final SpreadListener listener;

  /**
   * Shared by all instances and starting false, so filtering stays enabled until setSuppressed or
   * a constructor changes it.
   */
  private static boolean suppressed = false;

  public SpreadPortfolioFilter(SpreadRegistry registry) {
    this.listener = new SpreadPortfolioListener(this);
    this.registry = registry;
    this.registry.addListener(listener);
    // Each construction with altFlag false sets the shared flag, so building further instances
    // leaves it where it is.
    if (!StringUtils.altFlag()) {
      setSuppressed(true);
    }
  }
  
  public static void setSuppressed(boolean suppressed) {
    SpreadPortfolioFilter.suppressed = suppressed;
  }

  public static boolean isSuppressed() {
    return SpreadPortfolioFilter.suppressed;
  }
  
  public static boolean isEnabled() {
    return !isSuppressed();
  }
  
  @Override
  public void dispose() {
    registry.removeListener(listener);
    super.dispose();
  }

  /* Matches the combo key first, then the legs of a combo position, else the symbol. */
  @Override
  protected boolean matchesPosition(AccountPosition position) {
    final boolean hack = SpreadPortfolioFilter.isSuppressed();
    if (hack) {
      // while suppressed, only combo positions pass
      return PortfolioFilterUtil.isComboPosition(position);
    }
    boolean position_matched = false;
    if (position.getComboKey() != null) {
      position_matched = registry.matchesCombo(position.getComboKey());
    }
    if (!position_matched) {
      if (PortfolioFilterUtil.isComboPosition(position)) {
        final ComboLegs comboLegs = PortfolioFilterUtil.getComboLegs(position);
        if (comboLegs == null) {
          log.warn("SpreadTradingPortfolioFilter: comboPosition has no comboKey: {}", position.toString());
          return false;
        }
        // A combo position passes as soon as one leg's contract id is in the registry. If no leg
        // matches, or there are no legs, it fails.
        for (int conId : comboLegs.getLegIds()) {
          if (registry.matches(conId)) {
            return true;
          }
        }
        return false;
      } else {
        position_matched = registry.matches(position.getSymbol());
      }
    }
    return position_matched;
  }
  
  @Override
  protected boolean matchesOrder(TradingSnapshot snapshot) {
    final boolean hack = SpreadPortfolioFilter.isSuppressed();
    boolean matched;
    // A snapshot with no combo key falls straight to the symbol check, even while suppressed.
    if (snapshot.getComboKey() != null) {
      matched = registry.matchesCombo(snapshot.getComboKey());
      if (hack) {
        // While suppressed, a combo snapshot is judged only by its combo key and never by its
        // symbol.
        return matched;
      }
      if (matched) {
        return true;
      }
    }
    matched = registry.matches(snapshot.getSymbol());
    return matched;
  }
}
