package trader.rebalance.portfolio;

import jclient.CurrencyDataResult;
import jclient.PositionMap;

/**
 * Takes the net liquidation values of a group's accounts and resumes the rebalance check with them.
 */
class AccountLoadListener implements CurrencyDataResult {
    private final AccountRebalancer owner;

    AccountLoadListener(AccountRebalancer owner) {
        this.owner = owner;
    }

    @Override
    public void execute(PositionMap values) {
        AccountRebalancer.setAccountQuantities(owner, values != null ? values : new PositionMap());
        AccountRebalancer.recalculate(owner);
    }
}
