package feature.description;

import jclient.Contract2;

import trader.common.data.ContractDataListener;

/** Refreshes the loader when contract data is updated. */
class DescriptionDataListener implements ContractDataListener, ParentPredicate {
    final DescriptionLoader owner;

    DescriptionDataListener( DescriptionLoader loader) {
        owner = loader;
    }

    @Override
    public void dataChanged( Contract2 c) {
        // check that the last shown id still applies to us
        if (DescriptionLoader.matchesTypeOf( owner, DescriptionLoader.getLastTypeOf( owner) ) ) {
            DescriptionLoader.notifyClearOf( owner);
        }
    }
}
