package jclient;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.marketdata.MarketDataSnapshot;

import jclient.record.SnapshotDataPermissions;

import twslaunch.trader.common.Disposable;

/**
 * The session's market data book-keeping: which contracts are subscribed, the snapshot
 * permissions the server reported for them, the snapshots received, and the delayed-data policy.
 */
public class MarketDataManager {

	private final DelayedDataPolicy delayedDataPolicy;
	private final Map<Integer, Contract2> subscribed = new ConcurrentHashMap<>();
	private final Map<Integer, SnapshotDataPermissions> permissions = new ConcurrentHashMap<>();
	private final Queue<MarketDataSnapshot> snapshots = new ConcurrentLinkedQueue<>();
	private final Map<Integer, CompletableFuture<Void>> firstData = new ConcurrentHashMap<>();
	private final Set<Integer> withData = ConcurrentHashMap.newKeySet();
	private final Map<Integer, List<Consumer<Contract2>>> listeners = new ConcurrentHashMap<>();

	public MarketDataManager(ClientContext context) {
		delayedDataPolicy = new DelayedDataPolicy(context);
	}

	public DelayedDataPolicy getDelayedDataPolicy() {
		return delayedDataPolicy;
	}

	/** Keeps a snapshot received from the feed. */
	public void add(MarketDataSnapshot snapshot) {
		if (snapshot != null) {
			snapshots.add(snapshot);
		}
	}

	/** Takes the oldest snapshot not yet handled, or null when none is waiting. */
	public MarketDataSnapshot poll() {
		return snapshots.poll();
	}

	public boolean isSubscribed(Contract2 contract) {
		return contract != null && subscribed.containsKey(contract.getConid());
	}

	/** Records the contract as subscribed. */
	public void subscribe(Contract2 contract) {
		subscribed.put(contract.getConid(), contract);
	}

	/**
	 * Subscribes the contract and tells the listener each time its data comes in; the returned
	 * handle removes the listener and, when it was the last one, ends the subscription.
	 */
	public Disposable subscribe(Contract2 contract, Consumer<Contract2> listener) {
		if (contract == null) {
			return Disposable.NONE;
		}
		int conid = contract.getConid();
		listeners.computeIfAbsent(conid, k -> new CopyOnWriteArrayList<>()).add(listener);
		subscribe(contract);
		return () -> {
			List<Consumer<Contract2>> list = listeners.get(conid);
			if (list != null) {
				list.remove(listener);
				if (list.isEmpty()) {
					listeners.remove(conid);
					unsubscribe(contract);
				}
			}
		};
	}

	/** Completes once the first data of the contract has come in. */
	public CompletableFuture<Void> whenData(Contract2 contract) {
		if (withData.contains(contract.getConid())) {
			return CompletableFuture.completedFuture(null);
		}
		return firstData.computeIfAbsent(contract.getConid(), k -> new CompletableFuture<>());
	}

	/** Notes that data of the contract came in and completes those waiting for it. */
	public void onData(Contract2 contract) {
		withData.add(contract.getConid());
		CompletableFuture<Void> waiting = firstData.remove(contract.getConid());
		if (waiting != null) {
			waiting.complete(null);
		}
		List<Consumer<Contract2>> list = listeners.get(contract.getConid());
		if (list != null) {
			for (Consumer<Contract2> listener : list) {
				listener.accept(contract);
			}
		}
	}

	public void unsubscribe(Contract2 contract) {
		if (contract != null) {
			withData.remove(contract.getConid());
			subscribed.remove(contract.getConid());
			delayedDataPolicy.setLive(contract, false);
		}
	}

	/** The snapshot permissions the server reported for the contract, or null while unknown. */
	public SnapshotDataPermissions getPermissions(Contract2 contract) {
		return contract == null ? null : permissions.get(contract.getConid());
	}

	private final SnapshotRegistry snapshotRegistry = new SnapshotRegistry();

	/** The contracts whose data the server gives as snapshots, by their reported permissions. */
	public SnapshotRegistry getSnapshotRegistry() {
		return snapshotRegistry;
	}

	public final class SnapshotRegistry {
		public boolean contains(Contract2 contract) {
			return SnapshotDataPermissions.isSnapshot(getPermissions(contract));
		}
	}

	/**
	 * Asks again for the data of every subscribed contract, e.g. after a route to the data
	 * service came: those waiting for data wait for fresh data. With liveReset the contracts also
	 * count as not live until their data comes back.
	 */
	public void requestMarketData(boolean liveReset) {
		for (Contract2 contract : subscribed.values()) {
			withData.remove(contract.getConid());
			if (liveReset) {
				delayedDataPolicy.setLive(contract, false);
			}
		}
	}

	/** The subscriptions whose first data has not come in yet, by the contract's id. */
	public Map<UniqueId, rallero.Subscriber> getPending() {
		Map<UniqueId, rallero.Subscriber> pending = new java.util.LinkedHashMap<>();
		for (Contract2 contract : subscribed.values()) {
			if (!withData.contains(contract.getConid())) {
				pending.put(new UniqueId(contract.getConid()), new rallero.Subscriber(contract, app.marketdata.MarketDataType.TOP, rallero.TopQuote.NONE));
			}
		}
		return pending;
	}

	/** Stores the snapshot permissions the server reported for the contract. */
	public void setPermissions(Contract2 contract, SnapshotDataPermissions value) {
		permissions.put(contract.getConid(), value);
	}
}
