package trader.rebalance;

import java.util.List;

import jutils.StringUtils;

import trader.rebalance.portfolio.RebalancePanel;

/**
 * Runs on the event thread once the positions of the group's accounts arrived: the rebalance
 * portfolio takes them up and shows its rows and totals again.
 */
class EdtTask implements Runnable {
	final AccountListCallback callback;
	final List<String> accounts;

	EdtTask(AccountListCallback callback, List<String> accounts) {
		this.callback = callback;
		this.accounts = accounts;
	}

	@Override
	public void run() {
		StringUtils.log("Rebalance-positions received, group "
				+ holdingsExpiriesKey.groupName(callback.view) + " numAccounts=" + accounts.size());
		RebalancePanel panel = callback.view.getPortfolio();
		panel.reloadContent();
		panel.syncRows();
		callback.view.refreshSelection();
	}
}
