package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import feature.dividends.DividendData;

import jclient.Contract2;
import jclient.ContractTicker;
import jclient.InstrumentState;
import jclient.PriceListener;
import jclient.TickService;
import jclient.record.TickSnapshot;

/**
 * The price of one contract as the analytics use it. The hub observes a contract (the one whose
 * prices are used, e.g. a more liquid contract standing in for the primary one) and falls back on
 * the primary contract; each price is scaled by a price factor (for futures options, one over the
 * price magnifier) and handed to the hub's listeners. Hubs are kept in a registry by contract id.
 */
public class MarketDataHub
{
	/** The hubs of the session by contract id, and the ids whose prices are observed. */
	static final class Registry
	{
		private final Map<ContractID, List<MarketDataHub>> hubs = new ConcurrentHashMap<>();
		private final Set<ContractID> observedIds = ConcurrentHashMap.newKeySet();
		private final ResourceManager resources = new ResourceManager();

		void add(MarketDataHub hub)
		{
			hubs.compute(hub.contractId, (id, list) -> {
				List<MarketDataHub> target = list == null ? new CopyOnWriteArrayList<>() : list;
				target.add(hub);
				return target;
			});
		}

		void remove(MarketDataHub hub)
		{
			hubs.computeIfPresent(hub.contractId, (id, list) -> {
				list.remove(hub);
				return list.isEmpty() ? null : list;
			});
		}

		/** The hubs of the contract id; empty when there are none. */
		List<MarketDataHub> getHubs(ContractID id)
		{
			List<MarketDataHub> list = hubs.get(id);
			return list == null ? new ArrayList<>() : new ArrayList<>(list);
		}

		/** The ids whose prices are observed; the set is live. */
		Set<ContractID> getObservedIds()
		{
			return observedIds;
		}

		/** The dividends, schedules and dependencies of the session the hubs price with. */
		ResourceManager getResources()
		{
			return resources;
		}

		/** The dividend data last observed for the contract id; null when none came. */
		DividendData getDividends(ContractID id)
		{
			return resources.getDividends(id);
		}
	}

	private static final Registry REGISTRY = new Registry();
	private static final ScheduledExecutorService MARK_TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "NIA-mark-price");
		t.setDaemon(true);
		return t;
	});
	/** How long after a price change the mark price is computed again, in milliseconds. */
	private static final long MARK_DELAY_MS = 500;
	/** Tick type of a hub's dividend tick until another is set. */
	static final int DEFAULT_DIVIDEND_TICK_TYPE = 0;

	private final ContractID contractId;
	private final String name;
	private final List<DoubleConsumer> listeners = new CopyOnWriteArrayList<>();
	private volatile Contract2 primaryContract;
	private volatile Contract2 observedContract;
	private volatile double priceFactor = 1.0;
	private volatile boolean rth;
	private volatile boolean subscribed;
	private volatile boolean destroyed;
	private volatile boolean markPriceEnabled;
	private volatile boolean dirty = true;
	/** Price last handed out; Double.MAX_VALUE while none is known. */
	private volatile double price = Double.MAX_VALUE;
	private volatile ScheduledFuture<?> markUpdate;
	/** Tick type the hub's dividend tick is keyed by on the contract's tick service. */
	private volatile int dividendTickType = DEFAULT_DIVIDEND_TICK_TYPE;
	private volatile DividendTick dividendTick;
	/** Recomputes the price on each change of the observed contract's quote. */
	private final Consumer<InstrumentState> quoteListener = state -> recalculate(this);
	/** Takes the prices the market data subscriber hands out for the observed contract. */
	private final PriceListener priceListener = new PriceListener()
	{
		@Override
		public void onPriceUpdate(double price, TickSnapshot tick)
		{
			recalculate(MarketDataHub.this);
		}

		@Override
		public void onPriceUnavailable(boolean checkOnly)
		{
			if ( !checkOnly ) recalculate(MarketDataHub.this);
		}
	};
	/** Recomputes the price when the contract ticks or one of its computed ticks changes. */
	private final TickListener tickListener = new TickListener();
	/** Recomputes the price when the hub's own dividend tick is replaced or dropped. */
	private final TickService.Listener dividendListener = (key, tick) -> {
		DividendTick own = dividendTick;
		if ( own != null && observedContract != null && own.forContract(observedContract).getKey().equals(key) )
		{
			dirty = true;
			recalculate(this);
		}
	};

	/** The hub's listener of its contract's ticker and tick service. */
	final class TickListener implements ContractTicker.Listener, TickService.Listener
	{
		@Override
		public void onTick(Contract2 contract)
		{
			recalculate(MarketDataHub.this);
		}

		@Override
		public void onTickChanged(String key, TickService.Tick tick)
		{
			dirty = true;
		}
	}

	public MarketDataHub(ContractID contractId, String name)
	{
		this.contractId = contractId;
		this.name = name;
		REGISTRY.add(this);
	}

	static Registry getRegistry(MarketDataHub hub)
	{
		return REGISTRY;
	}

	static ContractID getContractId(MarketDataHub hub)
	{
		return hub.contractId;
	}

	static String getName(MarketDataHub hub)
	{
		return hub.name;
	}

	static Contract2 getPrimaryContract(MarketDataHub hub)
	{
		return hub.primaryContract;
	}

	static void setPrimaryContract(MarketDataHub hub, Contract2 contract)
	{
		hub.primaryContract = contract;
	}

	static Contract2 getObservedContract(MarketDataHub hub)
	{
		return hub.observedContract;
	}

	static void setObservedContract(MarketDataHub hub, Contract2 contract)
	{
		hub.observedContract = contract;
		hub.dirty = true;
		if ( contract != null && hub.subscribed ) REGISTRY.getObservedIds().add(hub.contractId);
	}

	boolean hasObservedContract()
	{
		return observedContract != null;
	}

	static void setPriceFactor(MarketDataHub hub, double factor)
	{
		hub.priceFactor = factor;
		hub.dirty = true;
	}

	static void setRth(MarketDataHub hub, boolean rth)
	{
		hub.rth = rth;
	}

	/** Whether the observed contract trades in regular hours only. */
	public boolean isRth()
	{
		return rth;
	}

	static boolean isDestroyed(MarketDataHub hub)
	{
		return hub.destroyed;
	}

	static boolean isSubscribed(MarketDataHub hub)
	{
		return hub.subscribed;
	}

	static void setSubscribed(MarketDataHub hub, boolean subscribed)
	{
		hub.subscribed = subscribed;
		if ( subscribed && hub.observedContract != null ) REGISTRY.getObservedIds().add(hub.contractId);
	}

	/** Whether anyone still listens to the hub's prices. */
	static boolean isInUse(MarketDataHub hub)
	{
		return !hub.listeners.isEmpty();
	}

	static boolean isMarkPriceEnabled(MarketDataHub hub)
	{
		return hub.markPriceEnabled;
	}

	public void setMarkPriceEnabled(boolean enabled)
	{
		markPriceEnabled = enabled;
		if ( !enabled ) stopMarkPrice(this);
	}

	/** Whether the observed contract or the factor changed since the last update. */
	static boolean needsUpdate(MarketDataHub hub)
	{
		return hub.dirty;
	}

	/** Whether the contract is an aggregate of several contracts, e.g. a combined index. */
	static boolean isAggregated(Contract2 contract)
	{
		return contract != null && contract.isCombo();
	}

	/** Runs the mark price computation after the mark delay, replacing one still waiting. */
	static void scheduleMarkUpdate(MarketDataHub hub, Runnable task)
	{
		stopMarkPrice(hub);
		hub.markUpdate = MARK_TIMER.schedule(task, MARK_DELAY_MS, TimeUnit.MILLISECONDS);
	}

	static void stopMarkPrice(MarketDataHub hub)
	{
		ScheduledFuture<?> pending = hub.markUpdate;
		hub.markUpdate = null;
		if ( pending != null ) pending.cancel(false);
	}

	/** The quote of the observed contract, which tells the hub's quote listener of its changes; null without one. */
	static InstrumentState getQuoteSource(MarketDataHub hub)
	{
		Contract2 contract = hub.observedContract;
		return contract == null ? null : contract.getQuote();
	}

	static Consumer<InstrumentState> getQuoteListener(MarketDataHub hub)
	{
		return hub.quoteListener;
	}

	/** The market data the hubs of the session share. */
	static MarketDataContext getMarketDataContext(MarketDataHub hub)
	{
		return MarketDataContext.instance();
	}

	static PriceListener getPriceListener(MarketDataHub hub)
	{
		return hub.priceListener;
	}

	static TickListener getTickListener(MarketDataHub hub)
	{
		return hub.tickListener;
	}

	static TickService.Listener getDividendListener(MarketDataHub hub)
	{
		return hub.dividendListener;
	}

	static int getDividendTickType(MarketDataHub hub)
	{
		return hub.dividendTickType;
	}

	static void setDividendTickType(MarketDataHub hub, int tickType)
	{
		hub.dividendTickType = tickType;
	}

	/** The dividend tick the hub registered on its contract; null when none is. */
	static DividendTick getDividendTick(MarketDataHub hub)
	{
		return hub.dividendTick;
	}

	static void setDividendTick(MarketDataHub hub, DividendTick tick)
	{
		hub.dividendTick = tick;
	}

	/** A tick of the dividends expected for the contract until the expiry. */
	static DividendTick createDividendTick(MarketDataHub hub, int tickType, String symbol, LocalDate expiry, DividendData dividends)
	{
		return new DividendTick(tickType, symbol, expiry, dividends);
	}

	/** Drops the hub from the registry and stops it; it hands out no prices afterwards. */
	static void release(MarketDataHub hub)
	{
		stopMarkPrice(hub);
		REGISTRY.remove(hub);
		hub.destroyed = true;
		hub.listeners.clear();
	}

	/** Swaps the old contract for the new one wherever the hub uses it; a null new one clears it. */
	static void replaceContract(MarketDataHub hub, Contract2 oldContract, Contract2 newContract)
	{
		if ( hub.observedContract == oldContract ) setObservedContract(hub, newContract);
		if ( hub.primaryContract == oldContract ) hub.primaryContract = newContract;
		recalculate(hub);
	}

	/** Computes the price from the observed contract and hands it to the listeners when it changed. */
	static void recalculate(MarketDataHub hub)
	{
		if ( hub.destroyed ) return;
		Contract2 contract = hub.observedContract;
		InstrumentState quote = contract == null ? null : contract.getQuote();
		double last = quote == null ? Double.MAX_VALUE : quote.getLastPrice();
		double scaled = last == Double.MAX_VALUE || Double.isNaN(last) ? Double.MAX_VALUE : last * hub.priceFactor;
		hub.dirty = false;
		if ( scaled == hub.price ) return;
		hub.price = scaled;
		for ( DoubleConsumer listener : hub.listeners )
		{
			listener.accept(scaled);
		}
	}

	/** Brings the price up to date. */
	void update()
	{
		recalculate(this);
	}

	/** Without a primary contract nothing can be observed: the hub keeps no price. */
	void handleMissingPrimary()
	{
		LogWriter.Warn(this, "NIA: no primary contract, hub has no price", contractId, name);
		price = Double.MAX_VALUE;
		for ( DoubleConsumer listener : listeners )
		{
			listener.accept(Double.MAX_VALUE);
		}
	}

	/** The price last handed out; Double.MAX_VALUE while none is known. */
	public double getPrice()
	{
		return price;
	}

	/** Registers a listener told of each new price (Double.MAX_VALUE when none is known). */
	public void addListener(DoubleConsumer listener)
	{
		listeners.add(listener);
	}

	public void removeListener(DoubleConsumer listener)
	{
		listeners.remove(listener);
	}

	@Override
	public String toString()
	{
		return "MarketDataHub[" + name + " " + contractId + "]";
	}
}
