/*
 * Runnable that passes a fixed contract set to AccountSpecs.updateContracts when run, so the
 * update can be handed to anything accepting a Runnable.
 */
package feature.contract;

import java.util.Set;

class ContractSetUpdater implements Runnable {
    final Set contracts;
    final AccountSpecs manager;

    ContractSetUpdater(AccountSpecs manager, Set contracts) {
        this.manager = manager;
        this.contracts = contracts;
    }

    @Override
    public void run() {
        AccountSpecs.updateContracts(this.manager, this.contracts);
    }
}
