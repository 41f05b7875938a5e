/*
 * Node listing the connection's pending market data subscriptions. reload clears the children and
 * adds one RecipientNode per subscription id, paired with its Subscriber.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode2;

import java.util.Map;

import jclient.ClientContext;
import jclient.UniqueId;

import rallero.Subscriber;

import jutils.StringUtils;

public class PendingSubscriptionsNode
    extends DiagnosticNode2<RecipientNode>
{
    PendingSubscriptionsNode()
    {
        super(null);
    }

    public void reload()
    {
        // Clearing first stops reloads from duplicating recipients.
        super.children.clear();
        StringUtils[] guard = SortedDataMapNode.getGuard();
        Map<UniqueId, Subscriber> pending;
        RecipientNode recipientNode;
        {
            pending = ClientContext.getInstance().getConnection().getMarketData().getPending();
            // The keys are visited in the map's iteration order, and a null guard stops after the
            // first.
            for(UniqueId subscription: pending.keySet())
            {
                // Each key is looked up again in the map to get its subscriber.
                recipientNode = new RecipientNode
                    (this, subscription,
                     pending.get(subscription));
                children.add(recipientNode);
                if(guard == null){ break; }
            }
        }
    }

    //
    // DiagnosticNode overrides.
    //

    /**
     * @return String representation of the node.
     */
    @Override
    public String toString()
    {
        return("Pending Subscriptions");
    }
}
