package feature.innutshell;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Owner of the InNutshell feed's contract look-ups: asks the session for the contracts of a set of
 * ids and completes once every id was answered.
 */
class Flags {

	private static final Logger LOG = LogManager.getLogger(Flags.class);

	static Logger logger() {
		return LOG;
	}

	/**
	 * Asks for the contract of each id. The future completes with the map of id to contract once
	 * all ids were answered; an id that failed maps to an empty contract.
	 */
	CompletableFuture<Map<Integer, Contract2>> requestSecData(Set<Integer> conids) {
		Map<Integer, Contract2> results = new ConcurrentHashMap<>();
		CompletableFuture<Map<Integer, Contract2>> future = new CompletableFuture<>();
		if (conids == null || conids.isEmpty()) {
			future.complete(results);
			return future;
		}
		for (Integer conid : conids) {
			ClientContext.getInstance().getContractCache().request(conid, "ANYEXCH", -1, false, ExchangeProtocol.DEFAULT, true,
					new SecDataListener(this, results, conid, conids, future));
		}
		return future;
	}
}
