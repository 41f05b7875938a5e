/*
 * Node for one user decision about delayed market data for a service type: either the symbols the
 * user was notified about or the approved ones. The constructor fixes the title from the notified
 * flag and the data type. reloadItems, reached through the static reloadNode, rebuilds the
 * SymbolNode children from the settings' delayed list for the service type and data type.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import jclient.ClientContext;

import jconnection.service.ServiceType;

import rallero.MarketDataSettings;

import belvalio.DelayedMarketDataList;

import jutils.StringUtils;

class DecisionNode
    extends DiagnosticNode2
{
    private final String title;
    private final ServiceType serviceType;
    private final boolean notified;
    /**
     * dataType is assigned only when the guard is set; otherwise it stays null.
     */
    private MarketDataType dataType;

    DecisionNode(
        TreeNode _owner, ServiceType _serviceType, boolean _notified, MarketDataType _dataType)
    {
        super(_owner);
        String text;
        // With the guard set, a notified node is titled "User is notified". Otherwise DEEP gives
        // "Proceed without data", and every other type gives "Delayed is approved".
        if(SortedDataMapNode.getGuard() != null)
        {
            dataType = _dataType;
            if(_notified)
            {
                text = "User is notified";
            }

            else
            {
                if(_dataType == MarketDataType.DEEP)
                {
                    text = "Proceed without data";
                }

                else
                {
                    text = "Delayed is approved";
                }
            }
        }

        else
        {
            // On this branch the notified flag plays no part in the title, and dataType is not
            // stored.
            if(_dataType == MarketDataType.DEEP)
            {
                text = "Proceed without data";
            }

            else
            {
                text = "Delayed is approved";
            }
        }

        title = text;
        serviceType = _serviceType;
        notified = _notified;
    }

    private void reloadItems()
    {
        // Clearing first stops reloads from duplicating symbols.
        super.children.clear();
        MarketDataSettings marketDataSettings = ClientContext.getInstance().getSettings().getMarketData();
        StringUtils[] guard = SortedDataMapNode.getGuard();
        // The list is looked up on every reload, so it follows the current settings.
        DelayedMarketDataList list = marketDataSettings.getDelayedList(serviceType, dataType);

        // notified chooses which of the list's two arrays is shown.
        String[] values = notified?
            list.getNotified():
            list.getApproved();

        for(String symbol: values)
        {
            children.add(new SymbolNode(this, symbol));
            // A null guard stops after the first symbol.
            if(guard == null){ break; }
        }
    }

    //
    // Operations
    //

    static void reloadNode(
        DecisionNode _node)
    {
        // Static entry point that ServiceDecisionNode uses to reach the private reload.
        _node.reloadItems();
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return(title);
    }
}
