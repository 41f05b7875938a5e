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
     * Matches tabs whose name contains the page's title.
     */
    @Override
    public boolean test(Tab tab) { return text.getTitle() != null && tab.getName().contains(text.getTitle()); }

    /** The predicate's test, as test decides it. */
    @Override
    public boolean matches(Tab tab) { return test(tab); }
}
