package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

/**
 * Tells the views using a ComboPositionFilter that it accepts other positions once the spread
 * universe changes, so the positions are filtered again.
 */
class ComboPositionListener implements SpreadListener {
  private final ComboPositionFilter filter;

  ComboPositionListener(ComboPositionFilter filter) {
    this.filter = filter;
  }

  @Override
  public void onRegistryChanged(SpreadRegistry registry) {
    filter.fireFilterChanged();
  }
}
