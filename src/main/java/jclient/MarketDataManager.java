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

import jclient.record.FullTopIndicator;
import jclient.record.MarketDataUnit;
import jclient.record.SnapshotDataPermissions;
import jclient.record.TickSnapshot;

import jconnection.MessageHandler2;

import jfix.FixMarketDataRequest;
import jfix.ProxyMessage;

import rallero.MarketDataRequestAction;

import twslaunch.trader.common.Disposable;

/**
 * The session's market data book-keeping: which contracts are subscribed, the snapshot
 * permissions the server reported for them, the snapshots received, and the delayed-data policy.
 * Subscribing a contract asks the server for its market data (35=U, 6040=172, see
 * {@link ContractDataRequest}); the server's quote, trade and bid/ask ticks update the contract's
 * market state and tell those waiting for its data.
 */
public class MarketDataManager {

	/** Application message types (tag 6040) of the ticks the server sends for a subscription. */
	static final int QUOTE_TICK = 10002;
	static final int QUOTE_SNAPSHOT = 10005;
	static final int TRADE_TICK = 10012;
	static final int BID_ASK_TICK = 10022;
	static final int NO_DATA = 10032;

	private final ClientContext context;
	private final Map<String, Contract2> requests = new ConcurrentHashMap<>();
	private final Map<Integer, String> requestIds = new ConcurrentHashMap<>();
	private volatile jconnection.Connection attached;
	private final DelayedDataPolicy delayedDataPolicy;
	private final Map<Integer, Contract2> subscribed = new ConcurrentHashMap<>();
	private final Map<Integer, SnapshotDataPermissions> permissions = new ConcurrentHashMap<>();
	private final Queue<MarketDataSnapshot> snapshots = new ConcurrentLinkedQueue<>();
	private final Map<Integer, CompletableFuture<Void>> firstData = new ConcurrentHashMap<>();
	private final Set<Integer> withData = ConcurrentHashMap.newKeySet();
	private final Map<Integer, List<Consumer<Contract2>>> listeners = new ConcurrentHashMap<>();

	public MarketDataManager(ClientContext context) {
		this.context = context;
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

	/** Which contracts quote details can be shown for: the valid ones. */
	public QuoteDetailsFilter getQuoteDetailsFilter() {
		return contract -> !Contract2.isInvalid(contract);
	}

	public boolean isSubscribed(Contract2 contract) {
		return contract != null && subscribed.containsKey(contract.getConid());
	}

	/** Records the contract as subscribed; a contract newly subscribed is asked of the server. */
	public void subscribe(Contract2 contract) {
		if (subscribed.put(contract.getConid(), contract) == null) {
			request(contract, MarketDataRequestAction.SUBSCRIBE);
		}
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
			if (subscribed.remove(contract.getConid()) != null) {
				request(contract, MarketDataRequestAction.DESUBSCRIBE);
			}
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
			request(contract, MarketDataRequestAction.SUBSCRIBE);
		}
	}

	/**
	 * Sends the request for the contract's market data on the session's connection; a
	 * subscription takes a request id of its own, the end of one names the id it was made with.
	 * Without a connection nothing is sent: requestMarketData asks again for what is subscribed.
	 */
	private void request(Contract2 contract, MarketDataRequestAction action) {
		if (context == null || Contract2.isNull(contract) || contract.getConid() == 0) {
			return;
		}
		attach();
		String requestId;
		if (action == MarketDataRequestAction.DESUBSCRIBE) {
			requestId = requestIds.remove(contract.getConid());
			if (requestId == null) {
				return;
			}
			requests.remove(requestId);
		} else {
			// asking again for a subscribed contract renews its request under the same id
			requestId = requestIds.computeIfAbsent(contract.getConid(), id -> "MD" + ContractDataRequest.nextId());
			requests.put(requestId, contract);
		}
		context.send(new ContractDataRequest(requestId, action, contract));
	}

	/** Takes the market data ticks on the session's connection. */
	private synchronized void attach() {
		twslaunch.jconnection.Connection server = context.getServerConnection();
		jconnection.Connection channel = server == null ? null : server.lookup(jconnection.Connection.class);
		if (channel == null || channel == attached) {
			return;
		}
		attached = channel;
		channel.addMessageHandler(new MessageHandler2() {
			@Override
			public boolean isMessageType(int type) {
				return type == QUOTE_TICK || type == QUOTE_SNAPSHOT || type == TRADE_TICK || type == BID_ASK_TICK || type == NO_DATA;
			}

			@Override
			public void onMessage(int type, ProxyMessage msg) {
				// ticks are handled under the lock execution messages and other tick handlers share
				synchronized (jutils.StringUtils.getLock()) {
					onTick(type, msg);
				}
			}
		});
	}

	/**
	 * A tick of a subscription: the fields it carries (bid 132, ask 133, bid size 134, ask size
	 * 135, last 31, last size 32, volume 387, open 1025, high 332, low 333, previous close 140)
	 * replace those of the contract's regular view, and those waiting for its data are told.
	 */
	private void onTick(int type, ProxyMessage msg) {
		Contract2 contract = requests.get(String.valueOf(msg.getField(6556)));
		if (contract == null) {
			contract = subscribed.get(msg.getInt(6008));
		}
		if (contract == null) {
			return;
		}
		if (type == NO_DATA) {
			org.apache.logging.log4j.LogManager.getLogger(MarketDataManager.class).info("No market data for {}: {}",
					contract, msg.getField(58));
			return;
		}
		InstrumentState state = contract.getMarketData();
		TickSnapshot s = state.getSnapshot(TopView.REGULAR);
		if (msg.getField(132) != null || msg.getField(134) != null) {
			s = s.withBid(price(msg, 132, s.getBid()), size(msg, 134, s.getBidSizeValue()));
		}
		if (msg.getField(133) != null || msg.getField(135) != null) {
			s = s.withAsk(price(msg, 133, s.getAsk()), size(msg, 135, s.getAskSizeValue()));
		}
		if (msg.getField(31) != null) {
			s = s.withLast(price(msg, 31, s.getLastPrice()), size(msg, 32, s.getSize()));
		}
		if (msg.getField(1025) != null || msg.getField(332) != null || msg.getField(333) != null || msg.getField(140) != null) {
			s = s.withDay(price(msg, 1025, s.getOpenPrice()), price(msg, 332, s.getHigh()), price(msg, 333, s.getLow()),
					price(msg, 140, s.getClosePrice()));
		}
		if (msg.getField(387) != null) {
			s = s.withVolume(size(msg, 387, s.getVolume()));
		}
		jclient.record.MarketRecord record = state.getDataRecord(TopView.REGULAR);
		record.setValue(MarketDataUnit.BID_PRICE, s.getBid());
		record.setValue(MarketDataUnit.ASK_PRICE, s.getAsk());
		record.setValue(MarketDataUnit.LAST_PRICE, s.getLastPrice());
		record.setValue(MarketDataUnit.VOLUME, s.getVolume());
		record.setValue(MarketDataUnit.CLOSE_PRICE, s.getClosePrice());
		delayedDataPolicy.setLive(contract, true);
		state.update(TopView.REGULAR, s);
		onData(contract);
	}

	private static double price(ProxyMessage msg, int tag, double otherwise) {
		String text = msg.getField(tag);
		try {
			return text == null ? otherwise : Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static long size(ProxyMessage msg, int tag, long otherwise) {
		return (long) price(msg, tag, otherwise);
	}

	/**
	 * A market data request for one contract: the request's own fields (type 172, request id,
	 * subscription type, book levels, none for the top of the book) and the contract by its id
	 * (6008), exchange (207), symbol (55) and security type (167).
	 */
	static final class ContractDataRequest extends FixMarketDataRequest {
		private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();
		private final Contract2 contract;

		ContractDataRequest(String requestId, MarketDataRequestAction action, Contract2 contract) {
			super(requestId, action, 0);
			this.contract = contract;
		}

		static int nextId() {
			return IDS.incrementAndGet();
		}

		@Override
		public void encode(StringBuilder buf) {
			super.encode(buf);
			putField(buf, 6008, contract.getConid());
			if (contract.getExchange() != null && !contract.getExchange().isEmpty()) {
				putField(buf, 207, contract.getExchange());
			}
			if (contract.getSymbol() != null && !contract.getSymbol().isEmpty()) {
				putField(buf, 55, contract.getSymbol());
			}
			if (contract.getSecType() != null) {
				putField(buf, 167, contract.getSecType().getFixCode());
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

	private final Map<Integer, rallero.MarketQuote> quotes = new ConcurrentHashMap<>();
	private final Map<Integer, FullTopIndicator> fullTop = new ConcurrentHashMap<>();

	/** Keeps a quote received from the feed as the latest one of its contract id. */
	public void add(rallero.MarketQuote quote) {
		if (quote != null) {
			quotes.put(quote.getConId(), quote);
		}
	}

	/** The latest quote received for the contract id, or null when none came in. */
	public rallero.MarketQuote getQuote(int conId) {
		return quotes.get(conId);
	}

	/** Subscribes the contract and notes whether its full top of book is wanted. */
	public void subscribe(Contract2 contract, FullTopIndicator indicator) {
		if (contract == null) {
			return;
		}
		fullTop.put(contract.getConid(), indicator == null ? FullTopIndicator.NONE : indicator);
		subscribe(contract);
	}

	/** True when the contract is subscribed with the given full top of book indicator. */
	public boolean hasIndicator(Contract2 contract, FullTopIndicator indicator) {
		if (!isSubscribed(contract)) {
			return false;
		}
		FullTopIndicator current = fullTop.getOrDefault(contract.getConid(), FullTopIndicator.NONE);
		return current == (indicator == null ? FullTopIndicator.NONE : indicator);
	}
}
