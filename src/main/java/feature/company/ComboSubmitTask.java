/*
 * Feeds a batch of orders into a ContractModel, one order at a time. Each combo order is sent
 * alone in its own ComboRequest, whose ComboResponseHandler later adds it together with its quote.
 * Future orders are skipped, and every other order is added at once with a null quote.
 */
package feature.company;

import jalrorio.ComboRequest;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

class ComboSubmitTask implements Runnable
{
    final ContractModel sender;

    final OrderBatch orders;
    final Runnable onSuccess, onFailure;

    ComboSubmitTask( ContractModel sender, OrderBatch batch, Runnable onSuccess, Runnable onFailure )
    {
        this.sender = sender;
        this.orders = batch;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run()
    {
        for ( DerivativeCacheEntry order : orders )
        {
            ColumnFilter type = order.getSecType();
            if ( type == ColumnFilter.COMBO )
            {
                // Wrapping the single combo in a new batch keeps each request, and the index
                // pairing in its response, down to one leg.
                OrderBatch subOrders = new OrderBatch();
                subOrders.add( order );
                new ComboRequest( subOrders, new ComboResponseHandler( this ) ).send();
            }
            else if ( ! ColumnFilter.isFuture( order.getSecType() ) )
            {
                ContractModel.addEntryFrom( this.sender, order, null, this.onSuccess, this.onFailure );
            }
        }
    }
}
