package altatec.chart;

import com.ib.jolt.ref.IvSurfaceFit;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;

import feature.futtermstruct.common.QueryMessages;
import feature.volatilitylab.hmdsquery.ResultSetDeepBook;

import ia.dependency.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the historical midpoint implied volatilities of option series for the volatility charts:
 * one at-the-money volatility per expiry of a series key, handed to the key's handlers as ticks
 * (expiry index, volatility). The surface frames come from the shared SubscriptionHandle; handlers
 * asking for the same key share one subscription, which is dropped with the key's last handler.
 */
public final class DeepBookLoader implements Destroyable {

	private final Destroyables.Collector parent = Destroyables.newCollector();
	private final SubscriptionHandle frames;
	private final Map<OptionSeriesKey, Set<Callback<OptionSeriesKey, List<VolatilityTick>>>> handlers = new LinkedHashMap<>();
	private final Map<OptionSeriesKey, FramesRelay> relays = new HashMap<>();

	public DeepBookLoader(SubscriptionHandle frames) {
		this.frames = frames;
	}

	/** Asks for the midpoint volatilities of the key's expiries; the first handler of a key subscribes it. */
	public void request(OptionSeriesKey key, Callback<OptionSeriesKey, List<VolatilityTick>> handler) {
		if (parent.isDestroyed() || key == null || handler == null) {
			return;
		}
		FramesRelay relay = null;
		synchronized (this) {
			Set<Callback<OptionSeriesKey, List<VolatilityTick>>> set = handlers.computeIfAbsent(key, k -> new LinkedHashSet<>());
			set.add(handler);
			if (!relays.containsKey(key)) {
				relay = new FramesRelay(this);
				relays.put(key, relay);
			}
		}
		if (relay != null) {
			LogWriter.Debug(this, "subscribe", key);
			frames.subscribe(key, relay);
		}
	}

	/** Drops the handler from every key; keys left without handlers are unsubscribed. */
	public void cancel(Callback<OptionSeriesKey, List<VolatilityTick>> handler) {
		List<FramesRelay> unused = new ArrayList<>();
		synchronized (this) {
			Iterator<Map.Entry<OptionSeriesKey, Set<Callback<OptionSeriesKey, List<VolatilityTick>>>>> it = handlers.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<OptionSeriesKey, Set<Callback<OptionSeriesKey, List<VolatilityTick>>>> e = it.next();
				if (e.getValue().remove(handler) && e.getValue().isEmpty()) {
					it.remove();
					FramesRelay relay = relays.remove(e.getKey());
					if (relay != null) {
						unused.add(relay);
					}
				}
			}
		}
		unused.forEach(frames::unsubscribe);
	}

	/** The query of the key failed: its handlers are told why. */
	void onQueryFailed(OptionSeriesKey key, String message) {
		LogWriter.Info(this, "query failed", key, message);
		for (Callback<OptionSeriesKey, List<VolatilityTick>> handler : handlersOf(key)) {
			handler.onFailure(key, message);
		}
	}

	/** The volatilities of the key arrived: its handlers get them. */
	void onQueryReplied(OptionSeriesKey key, List<VolatilityTick> ticks) {
		List<VolatilityTick> value = Collections.unmodifiableList(new ArrayList<>(ticks));
		for (Callback<OptionSeriesKey, List<VolatilityTick>> handler : handlersOf(key)) {
			handler.onReply(key, value);
		}
	}

	private synchronized List<Callback<OptionSeriesKey, List<VolatilityTick>>> handlersOf(OptionSeriesKey key) {
		Set<Callback<OptionSeriesKey, List<VolatilityTick>>> set = handlers.get(key);
		return set == null ? Collections.emptyList() : new ArrayList<>(set);
	}

	@Override
	public void destroy() {
		List<FramesRelay> all;
		synchronized (this) {
			all = new ArrayList<>(relays.values());
			relays.clear();
			handlers.clear();
		}
		all.forEach(frames::unsubscribe);
		parent.destroy();
	}

	@Override
	public String toString() {
		return "DeepBookLoader@" + Integer.toHexString(hashCode());
	}

	/** The view of the loader's lifetime: destroyed once the loader is. */
	static Destroyables.CollectorView viewOf(DeepBookLoader loader) {
		return loader.parent.view();
	}

	/**
	 * The ticks a deep-book reply carries: its rows are by expiry position, the row at index i
	 * holding the volatility of the series' i-th expiry. A book by price has no expiry positions
	 * and gives none; rows without a volatility are skipped.
	 */
	static List<VolatilityTick> toFrames(ResultSetDeepBook result) {
		List<VolatilityTick> ticks = new ArrayList<>();
		if (result == null || !result.hasData() || result.isPriceBased()) {
			return ticks;
		}
		int index = 0;
		for (Object row : result.getEntries()) {
			Volatility vol = toVolatility(row);
			if (vol != null) {
				ticks.add(new VolatilityTick(index, vol));
			}
			index++;
		}
		return ticks;
	}

	private static Volatility toVolatility(Object row) {
		if (row instanceof VolatilityTick) {
			return ((VolatilityTick) row).getVolatility();
		}
		if (row instanceof Volatility) {
			return (Volatility) row;
		}
		if (row instanceof Number) {
			return Volatility.ofVolatilityPerYear(((Number) row).doubleValue());
		}
		return null;
	}

	/**
	 * The at-the-money volatilities of the key's expiries in the frames: for the i-th expiry, the
	 * fitted IV at the forward of its call frame (the put frame when there is no call).
	 */
	static List<VolatilityTick> toTicks(OptionSeriesKey key, OptionChainFrames chain) {
		List<VolatilityTick> ticks = new ArrayList<>();
		List<String> expiries = key.getExpiries();
		if (expiries == null) {
			return ticks;
		}
		for (int i = 0; i < expiries.size(); i++) {
			Expiry expiry;
			try {
				expiry = new Expiry(expiries.get(i));
			} catch (IllegalArgumentException e) {
				LogWriter.Warn(DeepBookLoader.class, "bad expiry", key, expiries.get(i));
				continue;
			}
			IvSurfaceFit fit = fitFor(chain.getFrameMap(), expiry);
			if (fit != null) {
				ticks.add(new VolatilityTick(i, fit.getFittedIV(fit.getForwardPrice())));
			}
		}
		return ticks;
	}

	private static IvSurfaceFit fitFor(Map<ContractGroup, Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> frameMap, Expiry expiry) {
		for (Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames> byExpiry : frameMap.values()) {
			HistoricalMPIVSurfaceFrame.Response.PutCallFrames pc = byExpiry.get(expiry);
			if (pc != null) {
				return pc.getCall() != null ? pc.getCall() : pc.getPut();
			}
		}
		return null;
	}

	/** Takes the surface frames of a key from the subscription handle to the loader. */
	private static final class FramesRelay extends AbstractFramesCallback {
		private final DeepBookLoader owner;

		FramesRelay(DeepBookLoader owner) {
			this.owner = owner;
		}

		/** The handlers get the reason of a failed query, not an empty answer. */
		@Override
		public void onFailure(OptionSeriesKey key, String reason) {
			if (!viewOf(owner).isDestroyed()) {
				owner.onQueryFailed(key, reason);
			}
		}

		@Override
		public void handleFrames(OptionSeriesKey key, OptionChainFrames chain) {
			if (viewOf(owner).isDestroyed()) {
				return;
			}
			if (chain.getFrameMap().isEmpty()) {
				owner.onQueryFailed(key, QueryMessages.noResponse());
				return;
			}
			owner.onQueryReplied(key, toTicks(key, chain));
		}
	}
}
