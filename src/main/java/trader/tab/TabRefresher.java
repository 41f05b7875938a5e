/*
 * Tab visitor that disposes the container of each newswire, research, fundamentals or Reuters
 * fundamentals tab; tabs of other types, and tabs that have no container, are left alone.
 */
package trader.tab;

import feature.company.fundamentals.logic.FundamentalsTab;
import feature.reuters2.fundamentals.Reuters2FundamentalsTab;
import feature.rss.newswire.NewswireTab;
import feature.rss.research.ResearchTab;

class TabRefresher implements TabVisitor {
    final TabManager manager;
    TabRefresher(TabManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void visit(Tab tab)
    {
        if(
            tab instanceof NewswireTab || tab instanceof ResearchTab || tab instanceof FundamentalsTab
                || tab instanceof Reuters2FundamentalsTab
        ) {
            ActivatableContainer container = tab.getContainer();
            if(container == null) return;
            // The whole container is disposed, not just the matching tab.
            container.dispose();
        }
    }
}
