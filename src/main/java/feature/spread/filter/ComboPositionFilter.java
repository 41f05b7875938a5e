/*
 * Decides which portfolio positions are shown. While spread filtering is suppressed, only combo
 * positions pass. Otherwise a combo passes when the registry matches its combo key, and any other
 * position passes when the registry matches its symbol.
 */
package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

import jalrotor.PositionFilter;

import portfolio.PortfolioPosition;

/**
 * Filters in/out a combo-position have a leg in our universe.
 */
public class ComboPositionFilter extends PositionFilter {
  private final SpreadRegistry registry;
  private final SpreadListener listener = new ComboPositionListener(this);

  public ComboPositionFilter(SpreadRegistry registry) {
    this.registry = registry;
    this.registry.addListener(listener);
  }
  
  @Override
  public boolean accepts(PortfolioPosition position) {
    final boolean disabled = SpreadPortfolioFilter.isSuppressed();
    boolean show = position.isCombo();
    if (!disabled) {
      if (show) {
        show = registry.matchesCombo(position.getComboKey());
      } else {
        show = registry.matches(position.getSymbol());
      }
    }
    return show;
  }

  @Override
  public void dispose() {
    // Undoes the listener registration made in the constructor, so the registry no longer calls
    // back into this filter.
    registry.removeListener(listener);
  }
}
