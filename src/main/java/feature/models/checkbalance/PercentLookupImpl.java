package feature.models.checkbalance;

import jalrotor.models.Callback;

import portfolio.model.AccountSnapshot2;

/**
 * Receives the model's portfolio; a missing one ends the check through the listener's onError,
 * otherwise it is kept with the checker's NLVs and the accounts are checked one by one.
 */
class PercentLookupImpl implements Callback<AccountSnapshot2> {

    final ModelAccountChecker owner;

    PercentLookupImpl(ModelAccountChecker owner) {
        this.owner = owner;
    }

    @Override
    public void execute(AccountSnapshot2 portfolio) {
        if (portfolio == null) {
            ModelAccountChecker.getListener(owner).onError();
            return;
        }
        CheckBalanceUtils.log("Received portfolio of model %s", new Object[] { ModelAccountChecker.getModelNameOf(owner) });
        ModelAccountChecker.setPortfolioOf(owner, portfolio);
        ModelAccountChecker.checkNextAccountOf(owner);
    }
}
