package portfolio.model;

import jclient.Contract2;

import cybezo.PercentLookupImpl;

/**
 * Prices a ledger position through the contract found for it: its indicative contract, or the
 * contract itself when none is needed or none could be found.
 */
class IndicativeContractCallback implements PercentLookupImpl {
    final PositionPriceCallback callback;
    final Contract2 contract;

    IndicativeContractCallback(PositionPriceCallback callback, Contract2 contract) {
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onIndicativeContract(Contract2 indicative) {
        PositionPriceCallback.forwardRecordPriced(callback, contract, indicative);
    }

    @Override
    public void onIndicativeContractNotRequired() {
        PositionPriceCallback.forwardRecordPriced(callback, contract, contract);
    }

    /** Without an indicative contract the position is still counted, priced by its own contract. */
    @Override
    public void onIndicativeContractFailed(String action) {
        PositionPriceCallback.forwardRecordPriced(callback, contract, contract);
    }
}
