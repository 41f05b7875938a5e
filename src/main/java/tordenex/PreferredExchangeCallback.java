/*
 * Completes the lookup of one basket item once its preferred exchange is known. A found contract
 * sets the item's exchange and display size from that contract and adds the item to the owner, and
 * a missing one records the item as unresolved. The shared resolved flag stops further adds after
 * the first failed one.
 */
package tordenex;

import jclient.Contract2;

class PreferredExchangeCallback
implements trader.common.data.ContractListener
{
    PreferredExchangeCallback( ContractLookupCallback that )
    {
        callback = that;
    }

    @Override
    public void onFound( Contract2 value )
    {
        BasketContext2.logger().debug( "Preferred ec {}@{} is found for {} {} {}",
                                   Integer.valueOf( value.getConid()), value.getExchange(),
                                   callback.item.getSymbol(),
                                   callback.item.getTimeInForceResolved(),
                                   callback.item.getClearingAccount());

        // Once any add in this load has failed, later found contracts are only logged.
        if ( !callback.resolved.get())
            return;
        callback.item.setExchangeFromRaw( value.getExchange());
        callback.item.setDisplaySize( value.getConid());
        if ( BasketContext2.addItem( callback.task.owner, callback.item))
            return;
        callback.resolved.set( false );
    }

    @Override
    public void onNotFound( String error )
    {
        BasketContext2.logger().warn(
                                 "Cannot find preferred contract for {} {} {}",
                                 callback.item.getSymbol(),
                                 callback.item.getTimeInForceResolved(),
                                 callback.item.getClearingAccount());
        BasketContext2.addUnresolvedItem( callback.task.owner, callback.item );
    }

    final ContractLookupCallback callback;
}
