/*
 * Loads ledger data into an AccountPositions holding as positions, then passes the holding to the
 * waiting callback.
 */
package portfolio.model;

import jalrotor.models.Callback;

import jfix.LedgerData;

class LedgerHandler
implements Callback<LedgerData> {
    final AccountPositions holding;
    final Callback callback;
    final ModelInstance owner;

    LedgerHandler(ModelInstance modelInstance, AccountPositions accountPositions, Callback callback) {
        this.owner = modelInstance;
        this.holding = accountPositions;
        this.callback = callback;
    }

    @Override
    public void execute(LedgerData ledgerData) {
        this.holding.loadPositions(ledgerData);
        String[] sentinel = ModelInstance.getSentinel();
        Callback next = this.callback;
        if (sentinel != null) {
            // With a non-null sentinel the holding is forwarded only once isLoaded is true;
            // CashHandler checks the same thing after storing cash data.
            if (!this.holding.isLoaded()) return;
            next = this.callback;
        }
        next.execute(this.holding);
    }
}
