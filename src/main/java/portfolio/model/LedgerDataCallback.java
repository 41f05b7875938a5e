package portfolio.model;

import jalrotor.models.Callback;

import jfix.LedgerData;

/**
 * Hands the ledger positions of a lightweight load to its loader.
 */
class LedgerDataCallback implements Callback<LedgerData> {
    final LightWeightNlvLoader owner;

    LedgerDataCallback(LightWeightNlvLoader owner) {
        this.owner = owner;
    }

    @Override
    public void execute(LedgerData positions) {
        LightWeightNlvLoader.forwardPositions(owner, positions);
    }
}
