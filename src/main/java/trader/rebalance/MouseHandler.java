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
public class MouseHandler {

	private volatile boolean destroyed;
	private final java.util.Map<String, Double> byCurrency = new java.util.concurrent.ConcurrentHashMap<>();
	private final java.util.List<trader.common.data.PortfolioDataObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The net liquidation loaded last that is given in the currency, summed over the accounts; Double.MAX_VALUE without one. */
	public double getValueOf(String currency) {
		Double value = currency == null ? null : byCurrency.get(currency);
		return value == null ? Double.MAX_VALUE : value;
	}

	/** Tells the observer each time the values were loaded or cleared. */
	public void subscribe(trader.common.data.PortfolioDataObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unsubscribe(trader.common.data.PortfolioDataObserver observer) {
		observers.remove(observer);
	}

	/** Forgets the values loaded and tells the observers. */
	public void clear() {
		byCurrency.clear();
		fireRefresh();
	}

	private void fireRefresh() {
		for (trader.common.data.PortfolioDataObserver observer : observers) {
			observer.onRefresh();
		}
	}

	/** Sums the values of the map by currency, keeps them and tells the observers. */
	private void keep(NetLiqMap map) {
		java.util.Map<String, Double> sums = new java.util.HashMap<>();
		for (String account : map.getAccountNames()) {
			NetLiqValue value = map.getNetLiq(account);
			if (value != null && value.isAvailable()) {
				sums.merge(value.getCurrency(), value.getValue(), Double::sum);
			}
		}
		byCurrency.clear();
		byCurrency.putAll(sums);
		fireRefresh();
	}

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
			if (!destroyed) {
				NetLiqMap map = netLiqsOf(ctx, accounts);
				keep(map);
				if (callback != null) {
					callback.execute(map);
				}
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
