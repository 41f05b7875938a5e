/*
 * Requests a contract's details when run, choosing the answer handler from the default
 * ContractSource settings. It uses a ContractLoadCallback when they are active and a
 * ContractDetailsResponder otherwise, each given the listener and a null token.
 */
package feature.company;

import jclient.Contract2;

class RequestComboQuoteTask implements Runnable
{
    final ContractSource source;
    final Contract2 contract;
    final ContractCallback listener;

    RequestComboQuoteTask( ContractSource source, Contract2 contract, ContractCallback listener )
    {
        this.source = source;
        this.contract = contract;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        if ( ContractSource.getDefault().getSettings().isActive() )
        {
            this.contract.requestDetails( new ContractLoadCallback( this.contract, this.listener, null ) );
            return;
        }
        this.contract.requestDetails( new ContractDetailsResponder( this.contract, this.listener, null ) );
    }
}
