package optionmodel.order;

import java.util.EventObject;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.OrderChangeListener;
import jclient.RecordEvent;
import jclient.record.MarketBook;

import jfix.ColumnFilter;

import norrivio.Attribute;
import norrivio.Attributes;

import trader.order.OrderOptions;

/**
 * Keeps the reference price of option orders at the price of their underlying. Each tracked order
 * is filed under its underlying; the market data of every underlying with orders is watched, and
 * an update sets the new price on the orders and has the option model price them again. A change
 * of an order's local id, or any other change, files the order again; at completion the order gets
 * back the attributes it was created with.
 */
public class UnderlyingUpdater {

	private static final Logger LOG = LogManager.getLogger(UnderlyingUpdater.class);

	/** The tracked orders of each underlying, by the underlying's conid. */
	private final Map<Integer, Set<Order>> ordersByUnderlying = new ConcurrentHashMap<>();

	/** The underlying each tracked order is filed under, by order key. */
	private final Map<String, Contract2> underlyingByOrder = new ConcurrentHashMap<>();

	/** The market data listener of each watched underlying, by conid. */
	private final Map<Integer, UnderlyingUpdateListener> watchers = new ConcurrentHashMap<>();

	/** The underlying each market data listener watches. */
	private final Map<UnderlyingUpdateListener, Contract2> watched = new ConcurrentHashMap<>();

	/** The change listener of each tracked order, by order key. */
	private final Map<String, OrderChangeListener> changeListeners = new ConcurrentHashMap<>();

	/** The local id each tracked order had when last filed, by order key. */
	private final Map<String, String> localIds = new ConcurrentHashMap<>();

	/**
	 * Starts tracking the order: its underlying is read from its contract and watched, and the
	 * order is filed again whenever it changes.
	 */
	public void track(Order order) {
		if (order == null || order.getContract() == null) {
			return;
		}
		Contract2 contract = order.getContract();
		OrderRefreshListener refresher = new OrderRefreshListener(this, order, contract);
		OrderChangeListener listener = changed -> {
			String localId = changed.localId();
			String last = localIds.put(changed.getKey(), localId);
			if (last != null && !last.equals(localId)) {
				refresher.localIdChanged(localId);
			} else {
				refresher.eventReceived(new EventObject(changed));
			}
		};
		OrderChangeListener old = changeListeners.put(order.getKey(), listener);
		if (old != null) {
			order.removeListener(old);
		}
		localIds.put(order.getKey(), order.localId());
		order.addListener(listener);
		new OrderFieldUpdater(this, order).contractReceived(contract);
	}

	/** Stops tracking the order; an underlying left without orders is no longer watched. */
	public void untrack(Order order) {
		if (order == null) {
			return;
		}
		OrderChangeListener listener = changeListeners.remove(order.getKey());
		if (listener != null) {
			order.removeListener(listener);
		}
		localIds.remove(order.getKey());
		release(order);
	}

	/** Whether the order is tracked. */
	public boolean isTracked(Order order) {
		return order != null && underlyingByOrder.containsKey(order.getKey());
	}

	/**
	 * The handler that gives the order back, once it completes, the attributes it has now, and
	 * then has the option model price it again.
	 */
	public OrderOptions completionHandler(Order order) {
		return new OrderCompletionListener(this, order, new Attributes(order.attributes()));
	}

	/** Files the order under the underlying and watches the underlying's market data. */
	private void file(Order order, Contract2 underlying) {
		Contract2 filed = underlyingByOrder.get(order.getKey());
		if (filed != null && underlying != null && filed.getConid() == underlying.getConid()) {
			updatePrice(order, filed);
			return;
		}
		release(order);
		if (Contract2.isEmpty(underlying) || underlying.getConid() == 0) {
			LOG.debug("order {} has no underlying to follow", order.getKey());
			return;
		}
		int conid = underlying.getConid();
		underlyingByOrder.put(order.getKey(), underlying);
		ordersByUnderlying.computeIfAbsent(conid, c -> ConcurrentHashMap.newKeySet()).add(order);
		UnderlyingUpdateListener watcher = watchers.get(conid);
		if (watcher == null) {
			watcher = new UnderlyingUpdateListener(this);
			watchers.put(conid, watcher);
			watched.put(watcher, underlying);
			underlying.subscribe(watcher, MarketBook.DEFAULT_PRIORITY);
		}
		updatePrice(order, underlying);
	}

	/** Takes the order off its underlying; the last order of an underlying ends its watch. */
	private void release(Order order) {
		Contract2 underlying = underlyingByOrder.remove(order.getKey());
		if (underlying == null) {
			return;
		}
		int conid = underlying.getConid();
		Set<Order> orders = ordersByUnderlying.get(conid);
		if (orders != null) {
			orders.remove(order);
			if (orders.isEmpty()) {
				ordersByUnderlying.remove(conid);
				UnderlyingUpdateListener watcher = watchers.remove(conid);
				if (watcher != null) {
					watched.remove(watcher);
					underlying.unsubscribe(watcher);
				}
			}
		}
	}

	/** Sets the underlying's current price as the order's reference price and prices the order again. */
	private static void updatePrice(Order order, Contract2 underlying) {
		double price = priceOf(underlying);
		if (price == Double.MAX_VALUE || Double.isNaN(price) || price <= 0) {
			return;
		}
		if (order.getReferencePrice() != price) {
			order.setReferencePrice(price);
			optionModelCache().refresh(order);
		}
	}

	/** The last price of the contract, else its close; Double.MAX_VALUE while neither is known. */
	private static double priceOf(Contract2 contract) {
		InstrumentState quote = contract.getQuote();
		if (quote == null) {
			return Double.MAX_VALUE;
		}
		if (quote.hasLastPrice()) {
			return quote.getLastPrice();
		}
		return quote.hasClosePrice() ? quote.getClosePrice() : Double.MAX_VALUE;
	}

	/** The conid of the future the order's option is written on; 0 for any other order. */
	static int futuresConid(UnderlyingUpdater owner, Order params) {
		Contract2 contract = params == null ? null : params.getContract();
		if (contract == null || !contract.isOption() || !contract.hasUnderlying()) {
			return 0;
		}
		ColumnFilter type = contract.getUnderlyingSecType();
		return type == ColumnFilter.FUT || type == ColumnFilter.FUTURE || type == ColumnFilter.FUTURES
				? contract.getUnderlyingConid() : 0;
	}

	static ClientContext client() {
		return ClientContext.getInstance();
	}

	/** Files the order under the future of the cached reference contract. */
	static void applyFuturesReference(UnderlyingUpdater owner, Order order, ContractInfo reference) {
		applyUnderlying(owner, order, reference.getContract());
	}

	static Logger logger() {
		return LOG;
	}

	/** Puts the attributes back on the order, replacing those of the same kind. */
	static void applyAttributes(UnderlyingUpdater owner, Order order, Attributes attributes) {
		Attributes target = order.attributes();
		for (Attribute<?> attribute : attributes) {
			target.add(attribute);
		}
		order.attributesChanged();
	}

	/** A copy of the saved attributes; none when nothing was saved. */
	static Attributes resolveAttributes(UnderlyingUpdater owner, Attributes attributes) {
		return attributes == null ? new Attributes() : new Attributes(attributes);
	}

	static EquityOptionModelCache optionModelCache() {
		return ClientContext.getInstance().getOptionModel();
	}

	/** Files the order under the underlying, an empty one only takes it off its old one. */
	static void applyUnderlying(UnderlyingUpdater owner, Order order, Contract2 underlying) {
		owner.file(order, underlying);
	}

	/** Files the changed order again under the underlying of its contract. */
	static void resubmit(UnderlyingUpdater owner, Order order, Contract2 contract, OrderEventListener listener) {
		if (!owner.changeListeners.containsKey(order.getKey())) {
			LOG.debug("order {} changed after tracking ended", order.getKey());
			return;
		}
		Contract2 current = order.getContract() != null ? order.getContract() : contract;
		new OrderFieldUpdater(owner, order).contractReceived(current);
	}

	/**
	 * The market data of a watched underlying changed: the orders of every underlying whose price
	 * moved take the new price.
	 */
	static void onRecordUpdate(UnderlyingUpdater owner, RecordEvent event) {
		for (Map.Entry<UnderlyingUpdateListener, Contract2> entry : owner.watched.entrySet()) {
			Contract2 underlying = entry.getValue();
			Set<Order> orders = owner.ordersByUnderlying.get(underlying.getConid());
			if (orders == null) {
				continue;
			}
			for (Order order : orders) {
				updatePrice(order, underlying);
			}
		}
	}
}
