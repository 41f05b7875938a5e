/*
 * Groups the two decision nodes for one service type and data type: the notified node first, then
 * the approved node. reload refreshes both through DecisionNode.reloadNode.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode2;

import app.marketdata.MarketDataType;

import jconnection.service.ServiceType;

public class ServiceDecisionNode
    extends DiagnosticNode2
{
    private final String title;
    private final DecisionNode notifiedNode;
    private final DecisionNode approvedNode;

    ServiceDecisionNode(
        ServiceType _serviceType, String _title, MarketDataType _dataType)
    {
        // The parent is null, and both children take this node as their parent.
        super(null);
        title = _title;

        notifiedNode = new DecisionNode
            (this, _serviceType, true, _dataType);
        super.children.add(notifiedNode);

        approvedNode = new DecisionNode
            (this, _serviceType, false, _dataType);
        super.children.add(approvedNode);
    }

    void reload()
    {
        // The notified list is reloaded first, then the approved list.
        DecisionNode.reloadNode(notifiedNode);
        DecisionNode.reloadNode(approvedNode);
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
