/*
 * Window predicate that is true for containers holding the given tab; each window must be an
 * ActivatableContainer instance.
 */
package trader.tab;

import jclient.Window2;

class WindowTabFilter implements trader.common.WindowPredicate {
    final Tab tab;
    final TabFinder finder;

    WindowTabFilter(TabFinder finder, Tab tab)
    {
        this.finder = finder;
        this.tab = tab;
    }

    @Override
    public boolean test(Window2 window) { return ((ActivatableContainer) window).holds(tab); }
}
