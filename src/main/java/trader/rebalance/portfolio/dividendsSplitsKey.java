package trader.rebalance.portfolio;

import jalrotor.AccountBalance;

import trader.common.data.PortfolioDataObserver;

/** Follows the account's balances for a cash row: a change of its currency shows the row and totals again. */
class dividendsSplitsKey implements PortfolioDataObserver {
    final CurrencyRebalanceRow row;

    dividendsSplitsKey(CurrencyRebalanceRow row) {
        this.row = row;
    }

    @Override
    public void onRefresh() {
        row.refreshRow();
        row.getTable().refreshTotals();
    }

    @Override
    public void onBalance(AccountBalance balance) {
        if (balance.getCode() == null || balance.getCode().equals(row.getCurrencyName())) {
            onRefresh();
        }
    }
}
