package trader.rebalance.portfolio;

import jalrotor.AccountBalance;

import trader.common.data.PortfolioDataObserver;

/** Follows the net liquidation values for a cash row: new values show the row again. */
class holdingsExpiriesKey implements PortfolioDataObserver {
    final CurrencyRebalanceRow row;

    holdingsExpiriesKey(CurrencyRebalanceRow row) {
        this.row = row;
    }

    @Override
    public void onRefresh() {
        row.refreshRow();
    }

    @Override
    public void onBalance(AccountBalance balance) {
        row.refreshRow();
    }
}
