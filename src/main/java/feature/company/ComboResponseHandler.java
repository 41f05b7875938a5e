/*
 * Receives resolved combo orders with their quotes and adds each one to the submitting task's
 * model, using that task's success and failure callbacks.
 */
package feature.company;

import java.util.List;

import jalrorio.ComboCallback;
import jalrorio.ComboDefinition;

import jsecdef.OrderBatch;

class ComboResponseHandler implements ComboCallback
{
    final ComboSubmitTask owner;

    ComboResponseHandler( ComboSubmitTask owner )
    {
        this.owner = owner;
    }

    @Override
    public void onResolved( OrderBatch orders, List<ComboDefinition> quotes )
    {
        // Order i is paired with quote i, so quotes must hold at least as many items as orders, or
        // List.get throws.
        for ( int i = 0; i < orders.size(); i++ )
        {
            ContractModel.addEntryFrom( this.owner.sender, orders.get( i ), quotes.get( i ), this.owner.onSuccess, this.owner.onFailure );
        }
    }
}
