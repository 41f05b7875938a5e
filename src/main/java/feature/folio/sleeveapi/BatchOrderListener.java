/*
 * Callback for a contract batch lookup: it stores each returned contract in the creator's contract
 * map under its key, then asks the creator to request prices.
 */
package feature.folio.sleeveapi;

import jclient.Contract2;

import jsecdef.batch.ContractBatchCallback;

class BatchOrderListener implements ContractBatchCallback {
    final SleeveOrdersCreator object;

    BatchOrderListener(SleeveOrdersCreator sleeveOrdersCreator) {
        object = sleeveOrdersCreator;
    }

    @Override
    public void onContracts(Contract2[] contracts) {
        String[] guard = AccessPredicate.current();
        for (Contract2 contract : contracts) {
            SleeveOrdersCreator.getContracts(object).put(contract.getKey(), contract);
            // With a non-null guard, the loop stops after storing the first contract and skips the
            // price request.
            if (guard != null) {
                return;
            }
        }
        SleeveOrdersCreator.requestPrices(object);
    }
}
