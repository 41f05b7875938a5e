package trader.rebalance.portfolio;

import jalrotor.models.Callback;

import jclient.AccountPositions;
import jclient.LedgerMap;

/**
 * Takes the positions loaded for the accounts and has the rebalance check compute its result.
 */
class QuoteLoadListener implements Callback<LedgerMap> {
    private final AccountRebalancer owner;

    QuoteLoadListener(AccountRebalancer owner) {
        this.owner = owner;
    }

    @Override
    public void execute(LedgerMap ledgers) {
        AccountRebalancer.setPositionsAndCompute(owner, ledgers != null ? new AccountPositions(ledgers) : new AccountPositions());
    }
}
