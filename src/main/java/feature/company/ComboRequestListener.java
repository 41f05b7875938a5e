/*
 * Turns a contract answer into a combo-creation request, and turns a rejection into a warning log
 * and a reset of the owner.
 */
package feature.company;

import jclient.Contract2;

import jsecdef.OrderBatch;

import jutils.StringUtils;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

class ComboRequestListener implements DataCallback
{
    final ComboRequestOwner owner;

    ComboRequestListener( ComboRequestOwner owner )
    {
        this.owner = owner;
    }

    @Override
    public void onContract( Contract2 contract )
    {
        OrderBatch textObject = new OrderBatch();
        // The contract, its derivative and its combo definition go into one batch entry tagged
        // COMBO_CREATE, which travels through the owner's requester with null first and third
        // arguments.
        textObject.add( new SelectionValidator( contract, contract.getDerivative(), contract.getComboDefinition(), Tags.COMBO_CREATE ) );
        ComboRequestOwner.requesterOf( this.owner ).submit( null, textObject, null );
    }

    @Override
    public void onError( String error )
    {
        StringUtils.logWarning( "Create combo request rejected:" + error );
        this.owner.reset();
    }
}
