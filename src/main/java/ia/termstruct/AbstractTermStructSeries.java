package ia.termstruct;

import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.util.Holder;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import jclient.Contract2;

/**
 * Base of an option term structure dataset: one series per date, each with an item per expiry of
 * the structure. Item i is the i-th expiry in ascending order; its x value is the expiry's time.
 * The fits of each date are kept by expiry key; subclasses read their values from them.
 *
 * @param <F> the fit type
 */
public abstract class AbstractTermStructSeries<F extends IvCurveFit> implements TermStructSeriesDataset {

	/** The expiries of the structure: their keys (yyyyMMdd) by expiry time, ascending. */
	public static final class ExpiryModel {
		private final TreeMap<Long, String> byKey = new TreeMap<>();

		/** The expiry keys, ascending; item i is the i-th. */
		public synchronized List<String> names() {
			return new ArrayList<>(byKey.values());
		}

		public synchronized int size() {
			return byKey.size();
		}

		/** The time (UTC midnight, in millis) of the expiry key, or null when it is no yyyyMMdd date. */
		public Long keyOf(String name) {
			if (name == null) {
				return null;
			}
			try {
				return LocalDate.parse(name.trim(), DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
			} catch (DateTimeParseException e) {
				return null;
			}
		}

		/** The time of item i, or null outside the items. */
		public synchronized Long keyAt(int i) {
			if (i < 0 || i >= byKey.size()) {
				return null;
			}
			return new ArrayList<>(byKey.keySet()).get(i);
		}

		/** Adds the expiry; false when it is no date or known already. */
		synchronized boolean add(String name) {
			Long key = keyOf(name);
			return key != null && byKey.putIfAbsent(key, name.trim()) == null;
		}
	}

	/** The fits of each date by expiry time. */
	protected final Map<CustomDate, Map<Long, F>> fitsByDate = new ConcurrentHashMap<>();
	/** The contract the structure is drawn for; prices and strikes are formatted by it. */
	protected final Contract2 owner;
	private final SortedSet<CustomDate> seriesDates;
	private final Holder<TermStructConfig> config;
	private final ExpiryModel model = new ExpiryModel();
	private volatile MarketStatus marketStatus = MarketStatus.UNKNOWN;

	/**
	 * @param from the dataset this one replaces; its expiries and the fits of the selected dates are kept
	 * @param selected the dates of the series
	 * @param config gives the expiries of the structure
	 * @param ticker the contract the structure is drawn for
	 */
	protected AbstractTermStructSeries(AbstractTermStructSeries<F> from, SortedSet<CustomDate> selected, Holder<TermStructConfig> config, Contract2 ticker) {
		this.owner = ticker;
		this.config = config;
		this.seriesDates = new ConcurrentSkipListSet<>(selected);
		TermStructConfig cfg = config == null ? null : config.get();
		if (cfg != null) {
			cfg.getExpiries().forEach(model::add);
		}
		if (from != null) {
			from.model.names().forEach(model::add);
			this.marketStatus = from.marketStatus;
			for (CustomDate date : this.seriesDates) {
				Map<Long, F> fits = from.fitsByDate.get(date);
				if (fits != null) {
					this.fitsByDate.put(date, new ConcurrentHashMap<>(fits));
				}
			}
		}
	}

	/** The expiries of the structure. */
	protected ExpiryModel model() {
		return model;
	}

	/** The time of item i, or null. */
	protected Long keyAt(int i) {
		return model.keyAt(i);
	}

	/** The time of the expiry key, or null. */
	protected Long keyFor(String expiryKey) {
		return model.keyOf(expiryKey);
	}

	/** The fit of the date at the expiry time, when there is one with a valid forward price. */
	protected F validFit(CustomDate date, Long key) {
		if (date == null || key == null) {
			return null;
		}
		Map<Long, F> fits = fitsByDate.get(date);
		F fit = fits == null ? null : fits.get(key);
		if (fit == null) {
			return null;
		}
		double fwd = fit.getForwardPrice();
		return Double.isNaN(fwd) || Double.isInfinite(fwd) ? null : fit;
	}

	/** Stores the fits of the date; subclasses decide what a null map becomes. */
	protected abstract void putFits(CustomDate date, Map<Long, F> fits);

	/** Drops the fits of the dates. */
	protected void clearDates(Collection<CustomDate> dates) {
		for (CustomDate date : dates) {
			putFits(date, null);
		}
	}

	/**
	 * Stores the fit of the expiry for the date (a null fit removes it); the expiry becomes an
	 * item and the date a series. True when the series changed.
	 */
	public boolean addFit(CustomDate date, String expiryKey, F fit) {
		Long key = keyFor(expiryKey);
		if (date == null || key == null) {
			LogWriter.Debug(this, "fit ignored", date, expiryKey);
			return false;
		}
		Map<Long, F> fits = fitsByDate.get(date);
		if (fit == null) {
			return fits != null && fits.remove(key) != null;
		}
		model.add(expiryKey);
		if (config != null && config.get() != null) {
			config.set(config.get().with(expiryKey));
		}
		seriesDates.add(date);
		if (fits == null) {
			putFits(date, null);
			fits = fitsByDate.get(date);
		}
		return fits.put(key, fit) != fit;
	}

	/** Stores a curve fit of the expiry for the date; see addFit. */
	public boolean addCurveFit(CustomDate date, String expiryKey, F fit) {
		return addFit(date, expiryKey, fit);
	}

	/** Stores the curve fits of the date by expiry key; true when any changed the series. */
	public boolean addCurveFits(CustomDate date, Map<String, ? extends F> fits) {
		boolean changed = false;
		for (Map.Entry<String, ? extends F> e : fits.entrySet()) {
			changed |= addCurveFit(date, e.getKey(), e.getValue());
		}
		return changed;
	}

	/** The market of the contract changed state. */
	public void onMarketStatus(MarketStatus status) {
		this.marketStatus = status == null ? MarketStatus.UNKNOWN : status;
	}

	public MarketStatus getMarketStatus() {
		return marketStatus;
	}

	/** Whether item x is selected in the series at the index. */
	public abstract boolean isSelected(int series, int item);

	/** The tooltip lines of item x of the series of the date, taken from the dataset given. */
	public abstract Map<String, CharSequence> buildTooltip(TermStructSeriesDataset dataset, CustomDate date, int item);

	/** The dataset's name, shown in tooltips. */
	public abstract String describe();

	@Override
	public String getName() {
		return describe();
	}

	@Override
	public List<CustomDate> getSeriesNames() {
		return new ArrayList<>(seriesDates);
	}

	/** The items with their labels (expiry keys) and the latest fit of each. */
	@Override
	public SeriesBase.SeriesData<F> getSeriesData() {
		SeriesBase.SeriesData<F> data = new SeriesBase.SeriesData<>();
		List<String> names = model.names();
		for (String name : names) {
			long x = data.add(name);
			Long key = keyFor(name);
			for (CustomDate date : seriesDates) {
				F fit = validFit(date, key);
				if (fit != null) {
					data.putValue(x, fit);
				}
			}
		}
		return data;
	}

	@Override
	public int getItemCount(CustomDate date) {
		return seriesDates.contains(date) ? model.size() : 0;
	}

	/** The x value of item x: the time of its expiry. */
	@Override
	public Number getX(CustomDate date, int x) {
		return x >= 0 && x < getItemCount(date) ? keyAt(x) : null;
	}

	@Override
	public boolean matchesLabelAt(CustomDate date, int x) {
		int series = getSeriesNames().indexOf(date);
		return series >= 0 && isSelected(series, x);
	}

	@Override
	public Map<String, CharSequence> describeEntries(TermStructSeriesDataset ds, CustomDate date, int x) {
		return buildTooltip(ds, date, x);
	}

	@Override
	public int getSeriesCount() {
		return seriesDates.size();
	}
}
