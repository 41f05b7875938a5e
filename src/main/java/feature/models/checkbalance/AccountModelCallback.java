/*
 * Receives one account's ledger for a ModelAccountChecker: a null ledger reports failure to the
 * checker's listener, otherwise the balance is verified and, only when that check passes, the
 * checker moves on to its next account.
 */
package feature.models.checkbalance;

import jalrotor.def.AccountSpec;

import jfix.LedgerData;

class AccountModelCallback implements jalrotor.models.Callback<LedgerData>
{
    AccountModelCallback(ModelAccountChecker owner, AccountSpec spec)
    {
        this.owner = owner;
        this.spec = spec;
    }

    @Override
    public void execute(LedgerData accountLedger)
    {
        if (accountLedger != null) {
            if (ModelAccountChecker.verifyAccountBalanceOf(owner, accountLedger, spec)) {
                ModelAccountChecker.checkNextAccountOf(owner);
            }
        } else {
            ModelAccountChecker.getListener(owner).onFailure();
        }
    }

    final AccountSpec spec;
    final ModelAccountChecker owner;
}
