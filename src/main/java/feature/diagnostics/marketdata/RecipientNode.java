/*
 * Leaf describing one pending subscription. Its text is rebuilt on each toString call from the id
 * value, the subscriber type, the top-quote flag and the recipient. With the guard set, a
 * Contract2 recipient is spelled out as symbol, description and exchange.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jclient.Contract2;
import jclient.UniqueId;

import rallero.MarketDataFeed;
import rallero.Subscriber;

import jutils.StringUtils;

public class RecipientNode
    extends DiagnosticNode
{
    private final UniqueId subscription;
    private final Subscriber subscriber;

    protected RecipientNode(
        TreeNode _owner, UniqueId _subscription, Subscriber _subscriber)
    {
        super(_owner);
        this.subscription = _subscription;
        this.subscriber = _subscriber;
    }

    //
    // DiagnosticNode overrides
    //

    /**
     * @return String representation of the node.
     */
    @Override
    public String toString()
    {
        // The fixed prefix reads "<id> type:<type> topQuote:<flag> recipient:", and the recipient
        // details follow it.
        StringBuilder sb = new StringBuilder
            (subscription.getValue()
             + " type:" + subscriber.getType()
             + " topQuote:" + subscriber.getTopQuote()
             + " recipient:");

        Contract2 contract;
        if(SortedDataMapNode.getGuard() != null)
        {
            if(subscriber.getRecipient() instanceof Contract2)
            {
                // Example: symbol S on exchange E gives " S <description> on E" after
                // "recipient:".
                contract = (Contract2)(subscriber.getRecipient());

                sb.append(" ");
                sb.append(contract.getSymbol());
                sb.append(" ");
                sb.append(contract.getDescription(true));
                sb.append(" on ");
                sb.append(contract.getExchange());
            }

            else if(subscriber.getRecipient() instanceof MarketDataFeed)
            {
                // A MarketDataFeed recipient appends its own text.
                sb.append(subscriber.getRecipient().toString());
            }

            else
            {
                sb.append(subscriber.getRecipient());
            }
        }

        else if(subscriber.getRecipient() instanceof Contract2)
        {
            // Without the guard, a Contract2 recipient is appended by both of these calls.
            sb.append(subscriber.getRecipient().toString());
            sb.append(subscriber.getRecipient());
        }

        else
        {
            sb.append(subscriber.getRecipient());
        }

        String result = sb.toString();
        // In test mode every call replaces the SortedDataMapNode guard, and every node of this
        // package reads that guard.
        if(StringUtils.isTestMode())
        {
            SortedDataMapNode.setGuard(new StringUtils[5]);
        }

        return result;
    }
}
