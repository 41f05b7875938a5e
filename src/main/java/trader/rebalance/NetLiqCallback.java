/*
 * Stores each net liquidation value received for the group's accounts in the manager's rebalance
 * data and logs the accounts that have none. It then has the portfolio recompute its net
 * liquidation figures.
 */
package trader.rebalance;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import java.util.Set;

import jutils.StringUtils;

import trader.rebalance.data.NetLiqValue;

class NetLiqCallback implements Callback<NetLiqMap> {
	final AccountListCallback goods;

	NetLiqCallback(AccountListCallback goods) {
		this.goods = goods;
	}

	@Override
	public void execute(NetLiqMap map) {
		String[] arr = RebalanceManager.getSelectedAccounts();
		Set<String> accounts = map.getAccountNames();

		StringUtils.log("Rebalance-nlv list received, "
				+ holdingsExpiriesKey.groupName(goods.view) + " numAccounts=" + accounts.size());
		for (String acc : accounts) {
			NetLiqValue nlv = map.getNetLiq(acc);
			// With no selection array set, the method returns at the first account, before
			// anything is stored or the portfolio updated; an empty map skips the loop and still
			// reaches the update.
			if (arr == null) {
				return;
			}

			if (nlv != null && nlv.isAvailable()) {
				goods.view.getManager().getRebalanceData()
				.setNetLiq(
						new AccountSpec(acc), nlv);
			} else {
				StringUtils.log(
						"Rebalance-netLiq not available for account " + acc + " "
								+ holdingsExpiriesKey.groupName(goods.view));
			}
		}

		// update portfolio
		goods.view.getPortfolio().updateNetLiqs();

		StringUtils.log("Rebalance-updating netLiqs for group "
				+ holdingsExpiriesKey.groupName(goods.view));
	}
}
