/*
 * Chooses which details to pass to a ResultCallback when a contract answers a details request.
 * Request errors go to ContractSource.reportError together with the contract given at
 * construction.
 */
package feature.company;

import jclient.Contract2;
import jclient.ContractDetailsHolder;

import jfix.ColumnFilter;

import jutils.async.ResultCallback;

import trader.common.data.DataCallback;

class ContractDetailsResponder implements DataCallback
{
    private final Contract2 contract;
    private final ResultCallback<StateUtil> callback;

    private ContractDetailsResponder( Contract2 contract, ResultCallback<StateUtil> callback )
    {
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void onContract( Contract2 contract )
    {
        ContractDetailsHolder detailsHolder = contract.getDetailsHolder();
        ColumnFilter type = contract.getType();
        // When the contract has no details holder, the callback is not called at all.
        if ( detailsHolder != null )
        {
            StateUtil details = contract.getDetailsHolder().getDetails();
            // A stock whose details are empty gets them resolved from its symbol and exchange.
            // Otherwise a null value becomes StateUtil.EMPTY, so this branch never hands null to
            // the callback.
            if ( type == ColumnFilter.STOCK && StateUtil.isEmptyDetails( details ) )
            {
                this.callback.onResult( ContractSource.resolveDetails( contract.getSymbol(), contract.getExchange() ) );
                return;
            }
            if ( details != null )
            {
                this.callback.onResult( contract.getDetailsHolder().getDetails() );
                return;
            }
            this.callback.onResult( StateUtil.EMPTY );
        }
    }

    @Override
    public void onError( String error )
    {
        ContractSource.reportError( error, this.contract, this.callback );
    }

    /**
     * The token is accepted but not kept.
     */
    ContractDetailsResponder( Contract2 contract, ResultCallback callback, SourceAccessToken token )
    {
        this( contract, callback );
    }
}
