package optionmodel.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import trader.common.data.DataCallback;

/**
 * The contract lists of the session's indexes. Each index id has one shared list, loaded from the
 * server on first use: the index is looked up with its legs, and the derivatives of the index and
 * of the indexes it is built from are looked up and merged by ratio.
 */
public class ButtonActionHandler {

	private static final Logger LOG = LogManager.getLogger(ButtonActionHandler.class);

	private final OrderIndexCache cache;

	public ButtonActionHandler() {
		this.cache = new OrderIndexCache(this, (OrderIndexAccess) null);
	}

	/**
	 * Tells the listener the contracts of the index once they have loaded, and the predicate that
	 * they are there; at once when the list is already loaded. The first call for an index sends
	 * its request.
	 */
	void requestContracts(int indexId, IndexContractsListener listener, AccessPredicate predicate) {
		OrderIndexList list = cache.getOrCreate(indexId, true);
		OrderIndexList.enqueueFor(list, listener, predicate);
	}

	/** An empty contract list, given to the listeners of a list that could not be loaded. */
	static List<ContractInfo> emptyContracts() {
		return Collections.emptyList();
	}

	static OrderIndexCache indexCache(ButtonActionHandler handler) {
		return handler.cache;
	}

	/**
	 * Loads the contracts whose derivatives make up the index's list: the index itself, then the
	 * contracts of its legs (the related indexes it is built from), each resolved from the server
	 * where the session does not know it yet. The callback gets them all, or the first error.
	 */
	static void loadIndexOrders(ButtonActionHandler handler, Contract2 index, QuoteService callback) {
		List<Contract2> members = new ArrayList<Contract2>();
		members.add(index);
		if (index.isCombo()) {
			for (jalrorio.ComboLeg leg : index.getLegs()) {
				members.add(leg.getContract());
			}
		}
		int count = members.size();
		ContractInfo[] resolved = new ContractInfo[count];
		AtomicInteger remaining = new AtomicInteger(count);
		AtomicInteger failed = new AtomicInteger();
		for (int i = 0; i < count; i++) {
			final int slot = i;
			Contract2 member = members.get(i);
			DataCallback answer = new DataCallback() {
				@Override
				public void onData(Contract2 contract) {
					resolved[slot] = new ContractInfo(contract);
					if (remaining.decrementAndGet() == 0 && failed.get() == 0) {
						List<ContractInfo> orders = new ArrayList<ContractInfo>(count);
						Collections.addAll(orders, resolved);
						callback.ordersLoaded(new SortedOrderList(orders));
					}
				}

				@Override
				public void onError(String message) {
					// Only the first failure is reported.
					if (failed.getAndIncrement() == 0) {
						callback.failed(message);
					}
				}
			};
			if (member != null && member.getConid() > 0 && (slot == 0 || !member.needsLoading())) {
				answer.onData(member);
			} else if (member != null && member.getConid() > 0) {
				client().contractDetails().requestContract(member.getConid(), member.getExchange(),
						ExchangeProtocol.DEFAULT, answer);
			} else {
				answer.onError("index " + index.getConid() + " has a leg without a contract");
			}
		}
	}

	static ClientContext client() {
		return ClientContext.getInstance();
	}

	static Logger logger() {
		return LOG;
	}
}
