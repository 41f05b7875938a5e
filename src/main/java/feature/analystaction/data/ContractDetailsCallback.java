/*
 * Receives a batch of resolved contracts and gives each one to the analyst action items waiting
 * for it. Waiting items are found by conid in the pending map passed in. Each matched entry is
 * removed from the map, and conids not found there are logged. After the whole batch, onComplete
 * is queued with invokeLater.
 */
package feature.analystaction.data;

import feature.analystaction.data.xml.AnalystActionItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import jsecdef.batch.ContractDetailsListener;

import jutils.StringUtils;

class ContractDetailsCallback implements ContractDetailsListener
{
    final AnalystContractResolver owner;
    final Runnable onComplete;
    /**
     * Keys are Integer conids and values are lists of AnalystActionItem awaiting that contract.
     */
    final Map pendingRequests;

    ContractDetailsCallback( AnalystContractResolver owner, Map pendingRequets, Runnable onComplete )
    {
        this.owner = owner;
        pendingRequests = pendingRequets;
        this.onComplete = onComplete;
    }

    @Override
    public void onContractDetails( Contract2 details[] )
    {
        Contract2 contracts[] = details;
        int count = contracts.length;
        int i = 0;
        // Walks the array from start to end; an empty array goes straight to onComplete.
        do
        {
            if( i >= count )
            {
                break;
            }
            Contract2 item = contracts[i];
            // Removing the entry means a repeated conid, in this batch or a later one, finds
            // nothing and is only logged.
            List contractItems = (List)pendingRequests.remove( Integer.valueOf( item.getConid() ) );
            if( contractItems == null )
            {
                AnalystContractResolver.getLogger().info( "conid:{} exchange:{}, secType:{}, was not found in the collection of requested contracts. Full ec: {}", Integer.valueOf( item.getConid() ), item.getExchange(), item.getSecType(), item );
            } else
            {
                // Every item waiting on this conid receives the same Contract2 instance.
                for( Iterator iterator = contractItems.iterator(); iterator.hasNext(); ((AnalystActionItem)iterator.next()).setContract( item ) );
            }
            i++;
        } while( true );
        // Queued once per batch, even when no conid matched.
        StringUtils.invokeLater( onComplete );
    }

}
