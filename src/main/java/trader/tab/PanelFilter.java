/*
 * Window predicate that is true for containers holding the given panel; each tested window must be
 * an ActivatableContainer, because it is cast.
 */
package trader.tab;

import jclient.BlotterComponent;
import jclient.Window2;

class PanelFilter implements trader.common.WindowPredicate {
    final BlotterComponent panel;
    final TabFinder finder;

    PanelFilter(TabFinder finder, BlotterComponent panel)
    {
        this.finder = finder;
        this.panel = panel;
    }

    @Override public boolean test(Window2 window) { return ((ActivatableContainer) window).holdsPanel(panel); }
}
