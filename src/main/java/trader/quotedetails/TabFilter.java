/*
 * Tab predicate that matches a quote details tab the host holds, when its owner state accepts the
 * contract or flag is set. Such a tab must also pass the window manager's tab-position check.
 */
package trader.quotedetails;

import jclient.Contract2;

import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabPredicate;

class TabFilter implements TabPredicate {

    final QuoteDetailsWindowManager windowManager;
    final TabHost tabHost;
    final Contract2 contract;
    final boolean flag;

    TabFilter(QuoteDetailsWindowManager windowManager, TabHost tabHost, Contract2 contract, boolean flag) {
        this.windowManager = windowManager;
        this.tabHost = tabHost;
        this.contract = contract;
        this.flag = flag;
    }

    @Override
    public boolean matches(Tab tab) {
        boolean result = false;
        if (tab instanceof QuoteDetailsTab && tabHost.hasTab(((QuoteDetailsTab) tab).getActivatable())) {
            // flag overrides only canAccept. Tabs of other types, or tabs the host does not hold,
            // never match.
            result = ((QuoteDetailsTab) tab).getContext().getState().canAccept(contract) || flag;
        }
        if (result) {
            // The position check runs only for tabs that passed the first test.
            result = QuoteDetailsWindowManager.getTabPosition(windowManager).accept(tab.getActivatable());
        }
        return result;
    }

};
