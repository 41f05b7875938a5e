/*
 * Tab predicate that finds other tabs with a given title: the comparison ignores case, and null
 * candidates and the tab the filter was built with are skipped, so that tab never matches itself.
 */
package trader.tab;

class NamedTabFilter implements TabPredicate
{
    final Tab tab;
    final TabManager manager;
    final String name;

    NamedTabFilter(TabManager manager, Tab tab, String name)
    {
        this.manager = manager;
        this.tab = tab;
        this.name = name;
    }

    @Override
    public boolean test(Tab candidate) {
        return candidate != null && candidate != tab && name.equalsIgnoreCase(candidate.getTitle());
    }

    /** The predicate's test, as test decides it. */
    @Override
    public boolean matches(Tab tab) { return test(tab); }
}
