package feature.fx;

import feature.fx.gui.FxFrame;

import trader.tab.Tab;
import trader.tab.TabPredicate;

/** Picks the tab of an FX trader window. */
class FxModelFilter
  implements TabPredicate
{
  @Override
  public boolean matches(Tab tab)
  {
    return tab instanceof FxFrame;
  }
}
