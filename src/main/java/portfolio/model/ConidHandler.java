/*
 * Collects the AccountPositions of several accounts into one MarketDataResult, keyed by account.
 * Once the result holds as many entries as the names set, it goes to the callback.
 */
package portfolio.model;

import java.util.Set;

import jalrotor.models.Callback;

class ConidHandler
implements Callback<AccountPositions> {
    final MarketDataResult restrictions;
    /**
     * Only its size is read: the number of account reports to wait for.
     */
    final Set names;
    final Callback callback;
    final ModelInstance owner;

    ConidHandler(ModelInstance modelInstance, MarketDataResult marketDataResult, Set set, Callback callback) {
        this.owner = modelInstance;
        this.restrictions = marketDataResult;
        this.names = set;
        this.callback = callback;
    }

    @Override
    public void execute(AccountPositions accountPositions) {
        String[] sentinel = ModelInstance.getSentinel();
        // Each report is stored under its own account before the count is checked.
        this.restrictions.put(accountPositions.getAccount(), accountPositions);
        Callback next = this;
        if (sentinel != null) {
            // wait until every requested account has reported
            if (((ConidHandler)next).restrictions.size() != this.names.size()) return;
            next = this.callback;
        }
        next.execute(this.restrictions);
    }
}
