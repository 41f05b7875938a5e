/*
 * Stores cash data on an AccountPositions holding, then passes the holding to the waiting
 * callback.
 */
package portfolio.model;

import jalrotor.models.Callback;

import jfix.CashData;

class CashHandler
implements Callback<CashData> {
    final AccountPositions holding;
    final Callback callback;
    final ModelInstance owner;

    CashHandler(ModelInstance modelInstance, AccountPositions accountPositions, Callback callback) {
        this.owner = modelInstance;
        this.holding = accountPositions;
        this.callback = callback;
    }

    @Override
    public void execute(CashData cashData) {
        this.holding.setSymbolValues(cashData);
        String[] sentinel = ModelInstance.getSentinel();
        Callback next = this.callback;
        if (sentinel != null) {
            // With a non-null sentinel, a holding that is not yet loaded is kept back;
            // LedgerHandler applies the same check after loading positions.
            if (!this.holding.isLoaded()) return;
            next = this.callback;
        }
        next.execute(this.holding);
    }
}
