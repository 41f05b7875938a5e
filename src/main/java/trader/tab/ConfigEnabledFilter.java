/*
 * Tab predicate that accepts a tab only when it has a configuration and that configuration reports
 * itself enabled; a tab whose config is null is rejected instead of failing.
 */
package trader.tab;

import trader.configuration.data.TraderConfig;

class ConfigEnabledFilter implements TabPredicate {
    final TabManager manager;

    ConfigEnabledFilter(TabManager manager)
    {
        this.manager = manager;
    }

    @Override public boolean test(Tab tab) {
        TraderConfig config = tab.getConfig();
        if(config == null) return false;
        return config.isEnabled();
    }

    /** The predicate's test, as test decides it. */
    @Override
    public boolean matches(Tab tab) { return test(tab); }
}
