/*
 * Holds net liquidation values by account name, answering NOT_AVAILABLE for unknown accounts while
 * a selection array is set and null otherwise.
 */
package trader.rebalance;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import trader.rebalance.data.NetLiqValue;

class NetLiqMap {

	final Map<String, NetLiqValue> netLiqs
	= new Hashtable<String, NetLiqValue>();

	private NetLiqMap() {
	}

	Set<String> getAccountNames() {
		return netLiqs.keySet();
	}

	NetLiqValue getNetLiq(String accountName) {
		String[] arr = RebalanceManager.getSelectedAccounts();
		NetLiqValue nlv = netLiqs
				.get(accountName);

		if (nlv == null) {
			if (arr == null) {
				return null;
			}
			return NetLiqValue.NOT_AVAILABLE;
		}

		return nlv;
	}

	void putNetLiq(String account, NetLiqValue netLiq) {
		if (RebalanceManager.getSelectedAccounts() != null && account != null) {
			// Hashtable rejects null values, so a null netLiq throws NullPointerException here.
			netLiqs.put(account, netLiq);
		}
	}

	/**
	 * The argument is unused; it only selects this constructor.
	 */
	NetLiqMap(NetLiqMapAccess ignored) {
		this();
	}

}
