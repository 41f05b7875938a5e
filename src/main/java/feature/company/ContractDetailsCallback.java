/*
 * Delivers a contract's details to a ResultCallback. A stock whose details are empty gets them
 * resolved from its symbol and exchange, and every other case passes on whatever the details
 * holder holds.
 */
package feature.company;

import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.async.ResultCallback;

import trader.common.data.ContractConsumer;

class ContractDetailsCallback implements ContractConsumer
{
    final ContractSource source;
    final ResultCallback callback;

    ContractDetailsCallback( ContractSource source, ResultCallback callback )
    {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void accept( Contract2 contract )
    {
        StateUtil details;
        if ( contract.getType() == ColumnFilter.STOCK )
        {
            // Empty means the EMPTY instance, or null while the StateUtil flags are null.
            if ( StateUtil.isEmptyDetails( contract.getDetailsHolder().getDetails() ) )
            {
                details = ContractSource.resolveDetails( contract.getSymbol(), contract.getExchange() );
            }
            else
            {
                details = contract.getDetailsHolder().getDetails();
            }
        }
        else
        {
            details = contract.getDetailsHolder().getDetails();
        }
        this.callback.onResult( details );
    }
}
