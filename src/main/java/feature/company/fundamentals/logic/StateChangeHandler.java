package feature.company.fundamentals.logic;

import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.FundamentalsStateListener;

/** Tells the manager's listeners of changes of the fundamentals it shows. */
class StateChangeHandler implements FundamentalsStateListener {
    final FundamentalsManager manager;

    StateChangeHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(FundamentalsState state) {
        // changes of a state the manager no longer shows are dropped
        if (state != FundamentalsManager.getFundamentalsStateOf(manager)) {
            return;
        }
        manager.notifyListeners(FundamentalsManager.getStateMachineOf(manager).getSection().getEventId());
    }
}
