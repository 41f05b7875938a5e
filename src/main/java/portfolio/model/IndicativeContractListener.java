/*
 * Reacts to an indicative contract by scheduling a ContractDispatchTask on the context, which
 * registers the contract there; the not-required and failed notifications do nothing.
 */
package portfolio.model;

import jclient.Contract2;

import cybezo.PercentLookupImpl;

class IndicativeContractListener implements PercentLookupImpl {
    final ModelInstance context;

    IndicativeContractListener(ModelInstance context) {
        this.context = context;
    }

    @Override
    public void onIndicativeContract(Contract2 contract) {
        context.schedule(new ContractDispatchTask (this, contract));
    }
    
    @Override
    public void onIndicativeContractNotRequired() {
        /* Not applicable */
    }

    @Override
    public void onIndicativeContractFailed(String action) {
        /* Not applicable */
    }
}
