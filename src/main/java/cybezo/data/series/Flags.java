package cybezo.data.series;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

import solleza.freechartbridge.ChartItem;

import jutils.Quantity;

/**
 * A chart series of ticks, kept in end-time order, with what its tooltips need to show them: the
 * graph settings it belongs to, the contract whose market rules format its prices, its price
 * format and the format of its volumes. Live series can be found by id.
 */
public class Flags implements ChartItem {

	/** Formats of a series' values apart from its prices. */
	public static final class Info implements ChartItem.Info {
		private final NumberFormat volumeFormat;

		public Info(NumberFormat volumeFormat) {
			this.volumeFormat = volumeFormat != null ? volumeFormat : NumberFormat.getIntegerInstance();
		}

		/** The format volumes are shown with. */
		@Override
		public NumberFormat getVolumeFormat() {
			return volumeFormat;
		}
	}

	/** The series created so far by id; a series is dropped once it is no longer used. */
	private static final Map<String, WeakReference<Flags>> SERIES = new ConcurrentHashMap<>();

	private final String id;
	private final TwsGraphSettings graphSettings;
	private final Contract2 marketRuleKey;
	private final NumberFormat priceFormat;
	private final Info info;
	private final TrackedListOwner changes = new TrackedListOwner();
	private final TrackedSeriesList ticks = new TrackedSeriesList(changes, null);

	public Flags(String id, TwsGraphSettings graphSettings, Contract2 marketRuleKey, NumberFormat priceFormat, Info info) {
		this.id = id;
		this.graphSettings = graphSettings;
		this.marketRuleKey = marketRuleKey;
		this.priceFormat = priceFormat;
		this.info = info != null ? info : new Info(null);
		if (id != null) {
			SERIES.put(id, new WeakReference<>(this));
		}
	}

	/** The live series with the id, or null. */
	public static Flags lookup(String id) {
		if (id == null) {
			return null;
		}
		WeakReference<Flags> ref = SERIES.get(id);
		Flags flags = ref == null ? null : ref.get();
		if (ref != null && flags == null) {
			SERIES.remove(id, ref);
		}
		return flags;
	}

	@Override
	public String getId() {
		return id;
	}

	/** The settings of the graph the series is drawn in; null for a detached series. */
	public TwsGraphSettings getGraphSettings() {
		return graphSettings;
	}

	/** The contract whose market rules format the series' prices. */
	public Contract2 getMarketRuleKey() {
		return marketRuleKey;
	}

	/** The format prices are shown with when there are no market rules. */
	public NumberFormat getPriceFormat() {
		return priceFormat;
	}

	@Override
	public Info getInfo() {
		return info;
	}

	/** Registers a sink told about every change of the ticks. */
	public void addChangeSink(TrackedListOwner.ChangeSink sink) {
		changes.addSink(sink);
	}

	public void removeChangeSink(TrackedListOwner.ChangeSink sink) {
		changes.removeSink(sink);
	}

	public synchronized int getItemCount() {
		return ticks.size();
	}

	/** The tick at the index, or null outside the series. */
	public synchronized Tick2 getTick(int index) {
		return index >= 0 && index < ticks.size() ? ticks.get(index) : null;
	}

	/** A read-only copy of the ticks. */
	public synchronized List<Tick2> getTicks() {
		return Collections.unmodifiableList(new java.util.ArrayList<>(ticks));
	}

	/** Adds the tick at its place by end time; a tick with the same end time is replaced. */
	public synchronized void add(Tick2 tick) {
		int index = Collections.binarySearch(ticks, tick);
		if (index >= 0) {
			ticks.set(index, tick);
			TrackedListOwner.skip(changes).fireChangeFrom(index);
		} else {
			ticks.add(-index - 1, tick);
		}
	}

	/** Adds the ticks in one batch, so the sinks hear of them once. */
	public synchronized void addAll(Collection<Tick2> newTicks) {
		ticks.setBatching(true);
		try {
			for (Tick2 tick : newTicks) {
				add(tick);
			}
		} finally {
			ticks.setBatching(false);
		}
	}

	public synchronized void clear() {
		ticks.clear();
	}

	/** The index of the tick drawn at the time, or -1. */
	public synchronized int indexOf(long time) {
		int low = 0;
		int high = ticks.size() - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			long t = ticks.get(mid).getTime();
			if (t < time) {
				low = mid + 1;
			} else if (t > time) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		return -1;
	}

	/**
	 * The time of the tick whose span holds x, so it can be looked up with indexOf; Long.MAX_VALUE
	 * when no tick covers x.
	 */
	public synchronized long findTime(long x) {
		for (Tick2 tick : ticks) {
			if (tick.getStartTime() <= x && x <= tick.getEndTime()) {
				return tick.getTime();
			}
			if (tick.getStartTime() > x) {
				break;
			}
		}
		return Long.MAX_VALUE;
	}

	/** The shown value of the tick at the index; NaN when there is none. */
	public double getValue(int index) {
		Tick2 tick = getTick(index);
		return tick == null ? Double.NaN : tick.getPrice();
	}

	/** The value of the tick linked to the one at the index (the other side of a pair); NaN when none. */
	public double getAlternateValue(int index) {
		Tick2 tick = getTick(index);
		if (tick == null || !tick.hasLinkedTick()) {
			return Double.NaN;
		}
		return tick.getLinkedTick().getPrice();
	}

	/** The volume of the tick at the index; UNSET when there is none. */
	public Quantity getVolume(int index) {
		Tick2 tick = getTick(index);
		return tick == null ? Quantity.UNSET : tick.getVolume();
	}

	@Override
	public long getItemTime(int index) {
		Tick2 tick = getTick(index);
		return tick == null ? Long.MAX_VALUE : tick.getTime();
	}

	@Override
	public Quantity getItemVolume(int index) {
		return getVolume(index);
	}

	@Override
	public String toString() {
		return "Flags[" + id + " " + getItemCount() + " ticks]";
	}
}
