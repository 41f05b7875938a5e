/*
 * Loads and hands out the contract list for one index id. requestLoad asks once for the index's
 * component details. An index contract leads to loading its orders, whose contracts are then
 * fetched one by one through ContractFetchCallback, while any other contract yields an empty list.
 * collectTargets groups the fetched derivative contracts by ratio and gives each group to cached
 * lists that still lack contracts. applyContracts stores the result and drains the waiting
 * listeners, and listeners that enqueue after loading are called at once.
 */
package optionmodel.order;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.FixUtils;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import trader.common.data.DataCallback;

class OrderIndexList implements DataCallback {
	
	final ButtonActionHandler manager;

	private final int listId;
	
	/**
	 * Ensures the details request goes out at most once per list, even with concurrent callers.
	 */
	private AtomicBoolean loadRequested;
	
	/**
	 * Listeners waiting for contracts, guarded by this; the list is replaced with a fresh one when
	 * contracts are applied.
	 */
	private ArrayList<IndexContractsListener> pendingListeners;
	
	/**
	 * Predicates whose onStateChanged runs after the contract listeners once contracts are
	 * available.
	 */
	private ArrayList<AccessPredicate> readyListeners;
	
	/**
	 * Null until contracts are applied; once set, enqueue calls new listeners immediately instead
	 * of queuing them.
	 */
	private List<ContractInfo> contracts;

	OrderIndexList(ButtonActionHandler manager, int listId) {
		this.manager = manager;
		this.loadRequested = new AtomicBoolean(false);
		this.readyListeners = new ArrayList<AccessPredicate>();
		this.pendingListeners = new ArrayList<IndexContractsListener>();
		this.listId = listId;
	}
	
	/**
	 * Registering while contracts is null holds the listener and predicate until applyContracts.
	 * Otherwise the listener gets the loaded list at once, followed by its predicate, outside the
	 * lock.
	 */
	private void enqueue(IndexContractsListener listener, AccessPredicate predicate) {
		List<ContractInfo> loaded;
		synchronized (this) {
			loaded = contracts;
			if (loaded == null) {
				if (predicate != null)
					readyListeners.add(predicate);
				this.pendingListeners.add(listener);
			}
		}
		if (loaded != null) {
			listener.contractsLoaded(listId, loaded);
			if (predicate != null)
				predicate.onStateChanged();
		}
	}
	
	/**
	 * Only an index contract leads to loading its orders; any other security type ends loading
	 * with an empty contract list.
	 */
	@Override
	public void contractReceived(Contract2 contract) {
		if (ContractInfo.marker() != null) {
			if (contract.secType() != ColumnFilter.INDEX) {
				this.applyContracts(ButtonActionHandler.emptyContracts());
				return;
			}
			// The quote callback continues with fetchContracts when the orders arrive, or applies
			// an empty list on failure.
			ButtonActionHandler.loadIndexOrders(manager, contract, new OrderIndexListQuoteCallback(this));
		}
		if (ContractInfo.marker() != null) return;
		this.applyContracts(ButtonActionHandler.emptyContracts());
	}

	@Override
	public void failed(String errorMessage) {
		this.applyContracts(ButtonActionHandler.emptyContracts());
	}
	
	/**
	 * With no orders there is nothing to request, so loading ends empty. Otherwise a fresh
	 * response list is started and the first order's contract is requested.
	 */
	private void fetchContracts(SortedOrderList orders) {
		String marker = ContractInfo.marker();
		List responses = orders;
		if (marker != null) {
			if (orders.isEmpty()) {
				applyContracts(ButtonActionHandler.emptyContracts());
				if (marker != null) return;
			}
			responses = new ArrayList<SecdefResponse>();
		}
		requestContract(orders, 0, responses);
	}
	
	/**
	 * Requests definitions by the order's symbol and security type. The callback appends the reply
	 * and comes back with offset + 1, so only one request is outstanding at a time.
	 */
	private void requestContract(SortedOrderList orders, int offset, List<SecdefResponse> responses) {
		ContractInfo info = orders.get(offset);
		ButtonActionHandler.client().secdefService().requestContracts(info.symbol(), info.securityType(), ButtonActionHandler.client().secdefOptions(), new ContractFetchCallback(this, responses, offset, orders));
	}
	
	// Groups the resolved contracts by ratio and hands each group to every list still waiting for contracts
	private void collectTargets(SortedOrderList orders, List<SecdefResponse> responses, boolean securdefOnly) {
		// Groups are keyed by ratio with 0 treated as 1: orders with ratios 0 and 1 share one
		// group, while ratio 2 gets its own.
		Map<Double,List<ContractInfo>> byExchange = new HashMap<Double,List<ContractInfo>>();
		boolean retry = ContractInfo.marker() != null;
		for (int i = 0; i < orders.size(); i++) {
			ContractInfo order = orders.get(i);
			OrderIndexList list = ButtonActionHandler.indexCache(manager).getOrCreate(order.conid(), false);
			List<ContractInfo> c = list.contracts;
			// Lists that already have contracts are skipped, so their loaded data is not replaced.
			if (retry && c == null) {
				double exchange = order.ratio();
				if (retry)
					exchange = exchange == 0 ? 1 : exchange;
				List<ContractInfo> items = byExchange.get(exchange);
				if (retry) {
					if (items == null)
						byExchange.put(exchange, items = new ArrayList<ContractInfo>());
					SecdefResponse response = responses.get(i);
					// A missing reply or the failure placeholder contributes no entries for this
					// order.
					OrderBatch entries = retry ? (response == null || response == SecdefResponse.BS ? null : response.entries()) : response.entries();
					if (retry && !twslaunch.jutils.CollectionUtil.isEmpty((Collection) entries)) {
						List<ContractInfo> localContracts = new ArrayList<ContractInfo>(entries.size());
						for (int j = 0; j < entries.size(); j++) {
							DerivativeCacheEntry entry = entries.get(j);
							// Only entries whose underlying is this order's contract are kept.
							if (retry && (entry.underlyingConid() == order.conid())) {
								String description = entry.description();
								// With securdefOnly set, the description and category filters are
								// skipped; ContractFetchCallback uses this on its second pass.
								if (!securdefOnly && (FixUtils.isFiltered(description) || FixUtils.isFilteredFor(description, entry.category()))) {
									continue;
								}
								ContractInfo inf = new ContractInfo(entry);
								ContractInfo prev = ButtonActionHandler.client().caches().contractInfoCache().get(inf.conid());
								// When the shared cache holds NONE or different details, the new
								// info replaces any earlier copy in this group and is stored in
								// the cache. Otherwise a duplicate already in the group is not
								// added twice.
								if (prev == ContractInfo.NONE || !prev.details().equals(inf.details())) {
									if (prev != null)
										localContracts.remove(prev);
									localContracts.add(inf);
									ButtonActionHandler.client().caches().contractInfoCache().put(inf);
									continue;
								} else if (localContracts.contains(inf)) {
									continue;
								}
								localContracts.add(inf);
							}
						}
						// Each order's contracts are sorted by ContractInfo's natural order before
						// being appended, so a group holds sorted blocks in order sequence.
						Collections.sort(localContracts); 
						items.addAll(localContracts);
					}
				}
			}
		}
		
		List<ContractInfo> contracts;
		// Second pass: each list for these orders that still has no contracts takes the group for
		// its ratio. Lists with the same ratio share the same List object.
		for (int i = 0; i < orders.size(); i++) {
			ContractInfo inf = orders.get(i);
			OrderIndexList list = ButtonActionHandler.indexCache(manager).getOrCreate(inf.conid(), false);
			if (retry) {
				contracts = list.contracts;
				if (retry && contracts == null) {
					double exchange = inf.ratio();
					if (retry)
						exchange = exchange == 0 ? 1 : exchange;
					list.contracts = byExchange.get(exchange);
				}
			}
		}
		
		// This id's list is looked up through the cache. If the pass above gave it contracts they
		// are applied; otherwise a warning is logged and listeners keep waiting.
		contracts = ButtonActionHandler.indexCache(manager).getOrCreate(listId, false).contracts;
		if (retry && contracts != null)
			applyContracts(contracts);
		else ButtonActionHandler.logger().warn("Target index list:" + listId + " not found");
	}
	
	/**
	 * Stores the list, then swaps out both waiting lists under the lock. Contract listeners are
	 * notified before predicates, outside the lock, so a callback may call enqueue again.
	 */
	private void applyContracts(List<ContractInfo> contracts) {
		this.contracts = contracts;
		List<IndexContractsListener> listeners = null;
		List<AccessPredicate> readyListeners = null;
		synchronized (this) {
			readyListeners = this.readyListeners;
			listeners = this.pendingListeners;
			this.readyListeners = new ArrayList<AccessPredicate>();
			this.pendingListeners = new ArrayList<IndexContractsListener>();
		}
		for (IndexContractsListener listener : listeners) {
			listener.contractsLoaded(listId, this.contracts);
			if (ContractInfo.marker() == null) break;
		}
		for (AccessPredicate listener : readyListeners) {
			listener.onStateChanged();
			if (ContractInfo.marker() == null) break;
		}
	}
	
	void requestLoad() {
		// compareAndSet lets only the first caller send the components request, and none is sent
		// if contracts are already set.
		if (loadRequested.compareAndSet(false, true) && contracts == null)
			ButtonActionHandler.client().contractDetails().request(listId, ColumnFilter.COMPONENTS).addCallback(this);
	}

	/**
	 * These static pass-throughs let the callback classes in this package reach the private
	 * methods and fields.
	 */
	static void enqueueFor(OrderIndexList list, IndexContractsListener listener, AccessPredicate predicate) {
		list.enqueue(listener, predicate);
	}
	
	static void fetchContractsFor(OrderIndexList list, SortedOrderList orders) {
		list.fetchContracts(orders);
	}
	
	static void applyContractsFor(OrderIndexList list, List contracts) {
		list.applyContracts(contracts);
	}
	
	static void collectTargetsFor(OrderIndexList list, SortedOrderList orders, List responses, boolean securdefOnly) {
		list.collectTargets(orders, responses, securdefOnly);
	}
	
	static int getListId(OrderIndexList list) {
		return list.listId;
	}
	
	static List getContracts(OrderIndexList list) {
		return list.contracts;
	}

	static void requestContractFor(OrderIndexList list, SortedOrderList orders, int offset, List responses) {
		list.requestContract(orders, offset, responses);
	}
}
