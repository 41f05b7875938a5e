package portfolio;

import jalrotor.AccountBalance;

import jutils.StringUtils;

import trader.common.data.PortfolioDataObserver;

/**
 * Follows the away portfolio for the portfolio main panel: when away balances arrive or the away
 * portfolio is read again, the panel's views are brought up to date.
 */
class ClearingComboBox implements PortfolioDataObserver {

    final PortfolioMainPanel owner;

    ClearingComboBox(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        StringUtils.runOnEdt(owner::refreshPanels);
    }

    @Override
    public void onBalance(AccountBalance balance) {
        StringUtils.runOnEdt(owner::refreshPanels);
    }
}
