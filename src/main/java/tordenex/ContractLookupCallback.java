/*
 * Receives the result of a contract lookup for one basket item and routes it. A non-empty answer
 * starts a preferred-exchange lookup using the first contract's conid. An empty answer or a
 * failure logs a warning and records the item as unresolved with the task's owner. The
 * package-visible fields are read by PreferredExchangeCallback, which finishes the item.
 */
package tordenex;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.SecdefListener;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;
import trader.tab.PanelTab;
import twslaunch.jutils.CollectionUtils2;

class ContractLookupCallback
implements SecdefListener
{
    final BasketHandler item;
    /**
     * Shared with every callback of the same load; this class only passes it on.
     */
    final AtomicBoolean resolved;
    final LoadBasketTask task;

    ContractLookupCallback( LoadBasketTask that, BasketHandler item, AtomicBoolean resolved )
    {
        task = that;
        this.item = item;
        this.resolved = resolved;
    }

    @Override
    public void process( SecdefResponse value )
    {
        final OrderBatch q = value.getContracts();
        // Only the first contract is used when several are returned.
        if ( !CollectionUtils2.isEmpty( (Collection) q))
        {
            PanelTab.app().getExchangeResolver()
               .findPreferred( q.get( 0).getConid(),
                   item.getTimeInForceResolved())
               .whenDone( new PreferredExchangeCallback( this));
            return;
        }
        BasketContext2.logger().warn(
                                 "Cannot find contract for {} {} {}",
                                 item.getSymbol(), item.getTimeInForceResolved(),
                                 item.getClearingAccount());
        BasketContext2.addUnresolvedItem( task.owner, item);
    }

    @Override
    public void onFailure( String message )
    {
        BasketContext2.logger().warn( "Cannot find contract for {} {} {}",
                                  item.getSymbol(), item.getTimeInForceResolved(),
                                  item.getClearingAccount());
        BasketContext2.addUnresolvedItem( task.owner, item);
    }

}
