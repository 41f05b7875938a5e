/*
 * Requests history data for the contract captured at construction through that contract's history
 * service, sending the results to the loader's tag observer. This happens only while the loader
 * still has a state and the page cache has dividend data for the contract.
 */
package feature.description;

import torlerel.PageCache;

import jclient.Contract2;

/** Requests dividend data for the contract. */
class DescriptionRefreshTask implements Runnable {

   final Contract2 contract;
    final DescriptionController owner;

    DescriptionRefreshTask( DescriptionController controller, Contract2 c) {
        owner = controller;
        contract = c;
    }

    @Override
    public void run() {
        // if not showing proper contract anymore
        if (DescriptionLoader.getStateOf( owner.loader) == null) {
            return;

        } else if (!PageCache.hasDividendData(contract) ) {
            return;
        }

        contract.getServices().getHistoryService().request( contract, DescriptionLoader.getTagObserverOf( owner.loader) );
    }
}
