/*
 * Root of the market data decisions tree. It has four fixed children in this order: top market
 * data decisions, deep market data decisions, history decisions and autosubscribed names. reload
 * refreshes them in that same order.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode2;

import app.marketdata.MarketDataType;

import jconnection.service.ServiceType;

import jutils.StringUtils;

public class UserDecisionsNode
    extends DiagnosticNode2
{
    private final ServiceDecisionNode topNode;
    private final ServiceDecisionNode deepNode;
    private final ServiceDecisionNode historyNode;
    private final AutosubscribedNode autosubNode;

    UserDecisionsNode()
    {
        super(null);
        // Top and deep both use the market data service, and history uses the historical data
        // service.
        final ServiceType MARKET_DATA = ServiceType.MARKET_DATA;
        topNode = new ServiceDecisionNode
            (MARKET_DATA, "Top Market Data", MarketDataType.TOP);
        // The guard is read after the top node is built and before the deep node is built.
        StringUtils[] guard = SortedDataMapNode.getGuard();
        deepNode = new ServiceDecisionNode
            (MARKET_DATA, "Deep Market Data", MarketDataType.DEEP);
        // History decisions look up lists with the TOP data type.
        historyNode = new ServiceDecisionNode
            (ServiceType.HISTORICAL_DATA, "History", MarketDataType.TOP);
        autosubNode = new AutosubscribedNode();

        super.children.add(topNode);
        super.children.add(deepNode);
        super.children.add(historyNode);
        super.children.add(autosubNode);
        // When the guard is null, the ready flag is set to the test-mode value once all children
        // are added.
        if(guard == null)
        {
            StringUtils.setReady(StringUtils.isTestMode());
        }
    }

    void reload()
    {
        topNode.reload();
        deepNode.reload();
        historyNode.reload();
        autosubNode.reload();
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return("User's Decisions");
    }
}
