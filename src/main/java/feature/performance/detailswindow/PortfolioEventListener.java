/*
 * Passes portfolio performance events on to a ShortfallTableModel. Five event types (VaR received,
 * ES received, graph refresh, VaR requested, rejection update) trigger a chart rebuild. Every
 * event, of any type, then triggers a refresh. Both steps go through static helpers that take the
 * owning model.
 */
package feature.performance.detailswindow;

import feature.performance.portfolio.MarketplaceReimportCallback;
import feature.performance.portfolio.PortfolioListener;
import feature.performance.portfolio.PortfolioPerformanceEvent;

class PortfolioEventListener implements PortfolioListener
{

    final ShortfallTableModel owner;

    PortfolioEventListener(ShortfallTableModel owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEvent(MarketplaceReimportCallback event)
    {
       if (event.getType() == PortfolioPerformanceEvent.Type.VAR_RECEIVED || event.getType() == PortfolioPerformanceEvent.Type.ES_RECEIVED || event.getType() == PortfolioPerformanceEvent.Type.REFRESH_GRAPH
             || event.getType() == PortfolioPerformanceEvent.Type.VAR_REQUESTED || event.getType() == PortfolioPerformanceEvent.Type.REJECTION_UPDATE)
        {
           // For these five types, the rebuild runs first and the unconditional refresh below runs
           // after it.
           ShortfallTableModel.rebuildChartStatic(owner);
        }

        ShortfallTableModel.refreshStatic(owner);
    }
}
