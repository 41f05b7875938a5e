package trader.rebalance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jclient.ClientContext;
import talrenex.AccountTradingSummary;
import trader.order.OrderKind;
import trader.rebalance.data.NetLiqValue;

/**
 * Loads the net liquidation values of accounts: their values are requested from the server, then
 * read from the accounts' trading summaries. After destroy no answer is handed on.
 */
class MouseHandler {

	private volatile boolean destroyed;

	/** Requests the values of the accounts (e.g. the legs of a combo selection) for orders of the kind. */
	void request(Collection<String> accounts, OrderKind kind) {
		load(accounts, null);
	}

	/** Requests the values of the accounts; the callback gets their net liquidation once all arrived. */
	void load(Collection<String> accounts, Callback<NetLiqMap> callback) {
		if (destroyed || accounts == null) {
			return;
		}
		ClientContext ctx = ClientContext.getInstance();
		List<AccountSpec> specs = new ArrayList<>();
		for (String account : accounts) {
			specs.add(new AccountSpec(account));
		}
		feature.pnl.DailyPnLManager.requestPositions(ctx, specs, ctx.getTradingDay().getDate(), true, () -> {
			if (!destroyed && callback != null) {
				callback.execute(netLiqsOf(ctx, accounts));
			}
		});
	}

	/** The net liquidation of the accounts as their trading summaries hold it now. */
	NetLiqMap netLiqsOf(ClientContext ctx, Collection<String> accounts) {
		NetLiqMap map = new NetLiqMap(null);
		String currency = ctx.getAccountManager().getBaseCurrency();
		for (String account : accounts) {
			AccountTradingSummary summary = ctx.getTradingSummaries().getSummary(new AccountSpec(account));
			double value = summary == null ? Double.MAX_VALUE : summary.getValue(trader.rebalance.data.RebalanceData.NET_LIQUIDATION);
			map.putNetLiq(account, value == Double.MAX_VALUE ? NetLiqValue.NOT_AVAILABLE : new NetLiqValue(value, currency == null ? "" : currency));
		}
		return map;
	}

	/** Stops handing on answers. */
	void destroy() {
		destroyed = true;
	}
}
