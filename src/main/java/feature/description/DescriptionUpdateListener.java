package feature.description;

import feature.company.ContractChangeListener;

import jclient.Contract2;

/** Refreshes the loader when its contract changes. */
class DescriptionUpdateListener implements ContractChangeListener, ParentPredicate {
    final DescriptionLoader owner;

    DescriptionUpdateListener( DescriptionLoader loader) {
        owner = loader;
    }

    @Override
    public void contractChanged( Contract2 c) {
        // check that the changed contract applies to us
        if (DescriptionLoader.matchesTypeOf( owner, c.getConid() ) ) {
            // Changes to contracts that do not match the owner's type are ignored.
            DescriptionLoader.notifyClearOf( owner);
        }
    }
}
