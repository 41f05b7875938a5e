package trader.tab;

import jclient.BlotterComponent;

class TitleFilter implements TabPredicate {
    final TabFinder finder;
    final BlotterComponent text;

    TitleFilter(TabFinder finder, BlotterComponent text)
    {
        this.finder = finder;
        this.text = text;
    }

    /**
     * Matches tabs whose name contains text.
     */
    @Override
    public boolean test(Tab tab) { return tab.getName().contains(text); }

    /** The predicate's test, as test decides it. */
    @Override
    public boolean matches(Tab tab) { return test(tab); }
}
