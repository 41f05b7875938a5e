package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

/**
 * Tells the listeners of a SpreadPortfolioFilter that it filters differently once the spread
 * universe changes, so the positions and trades are filtered again.
 */
class SpreadPortfolioListener implements SpreadListener {
  private final SpreadPortfolioFilter filter;

  SpreadPortfolioListener(SpreadPortfolioFilter filter) {
    this.filter = filter;
  }

  @Override
  public void onRegistryChanged(SpreadRegistry registry) {
    filter.notifyListeners();
  }
}
