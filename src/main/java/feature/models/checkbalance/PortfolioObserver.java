package feature.models.checkbalance;

import jalrotor.def.AccountSpec;

import jfix.LedgerData;

import portfolio.AccountPosition;
import portfolio.model.AccountSnapshot2;

/**
 * Tracks the positions of a model held through other models: their account ledgers are gathered
 * per model position, and the account furthest from the model is picked once all are in.
 */
class PortfolioObserver {

    private final CheckBalanceManager manager;

    PortfolioObserver(String modelName) {
        manager = new CheckBalanceManager(modelName);
    }

    /**
     * Whether the position is left out of the direct comparison: a position of a tracked model is
     * recorded for the account here and checked as a whole in findUnbalancedAccount.
     */
    boolean isExcluded(AccountPosition position, AccountSpec account, LedgerData ledger) {
        return manager.recordPosition(position, account, ledger);
    }

    /** The account to rebalance for the model positions recorded; null when none needs it. */
    ClearingHandler findUnbalancedAccount(AccountSnapshot2 portfolio) {
        BalanceCalculator best = manager.selectBest(portfolio);
        return best == null ? null : new ClearingHandler(best);
    }
}
