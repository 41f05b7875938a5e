/*
 * Window predicate that is true when TabFinder.find returns a non-null tab from the window that
 * satisfies the tab predicate.
 */
package trader.tab;

import jclient.Window2;

class WindowPredicateFilter implements trader.common.WindowPredicate {
    final TabPredicate predicate;
    final TabFinder finder;

    WindowPredicateFilter(TabFinder finder, TabPredicate predicate)
    {
        this.finder = finder;
        this.predicate = predicate;
    }

    @Override public boolean test(Window2 window) { return TabFinder.find(predicate, window) != null; }
}
