/*
 * Runnable that schedules a window refresh for the tracker first. When the contract is not empty,
 * it then asks the owner's account cache for an amount and applies it as window prices for that
 * contract.
 */
package jclient;

import jalrotor.def.AccountSpec;

class FetchTask implements Runnable
{
        final talrenex.AllocationTracker request;
        final Contract2 validator;
        final AccountSpec spec;
        final Client owner;

        FetchTask(Client owner, talrenex.AllocationTracker request, Contract2 validator, AccountSpec spec)
        {
            this.owner = owner;
            this.request = request;
            this.validator = validator;
            this.spec = spec;
        }

        @Override
        public void run()
        {
            Client.scheduleWindowRefresh(owner, request);
            final Contract2 current = validator;
            // An empty contract stops after the refresh, so no cache request is made.
            if (Contract2.isEmpty(current))
            {
                return;
            }
            // The given spec is queried only when it is specified, is not an aggregate, and the
            // context does not force the default account; otherwise the default spec is used.
            boolean useSpec = spec.isSpecified() && !spec.isAggregate() && !Client.getClientContext().useDefaultAccount();
            final AccountSpec query = useSpec ? spec : AccountSpec.DEFAULT;
            Client.getAccountCache(owner).request(query, (jutils.ResultCallback<jutils.Amount>) g -> onResult(current, g));
        }

        private void onResult(Contract2 current, jutils.Amount g)
        {
            Client.applyWindowPrices(owner, g, current);
        }
}
