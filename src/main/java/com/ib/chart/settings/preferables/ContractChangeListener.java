package com.ib.chart.settings.preferables;

import jutils.Listener;

/**
 * Told through the task queue when a contract change and the events depending on it are over;
 * the preferable then resolves the difference between its stored and present settings.
 */
class ContractChangeListener implements Listener<Boolean> {

    private final ContractAwarePreferable owner;

    ContractChangeListener(ContractAwarePreferable owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(Boolean finished) {
        if (Boolean.TRUE.equals(finished)) {
            owner.onContractChangeAndDependentEventsFinished();
        }
    }
}
