/*
 * Tab predicate that matches only tabs whose runtime class is exactly the given class, so
 * subclasses never match; matches simply forwards to test.
 */
package trader.tab;

class ClassFilter implements TabPredicate
{
    final Class type;
    final TabManager manager;

    ClassFilter(TabManager manager, Class type)
    {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public boolean test(Tab tab) { return tab.getClass() == type; }

    /** The predicate's test, as test decides it. */
    @Override
    public boolean matches(Tab tab) { return test(tab); }
}
