/*
 * Caches implied-volatility data for one chart series, keyed by curve type, option right, strike,
 * date, historical source and imported-fit name, along with the matching fitted curves, price
 * fits, intervals, expiries and VolatilityFlags statistics. Writers such as setVolMap,
 * putHistCurve, putAltHistCurve and importFitFor store a curve and then fill strike maps by
 * evaluating the fitted curve at strikes taken from volCurves, plus samples across the fit's
 * strike range. The constructor either fills its maps from a source instance or creates empty maps
 * for every curve type and right. Most readers return shared empty constants instead of null when
 * data is missing.
 */
package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.PolynomialFit;
import com.ib.jolt.ref.PriceFit;
import com.ib.jolt.ref.StrikeRange;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Enums;
import com.ib.jolt.util.IndexedMap;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.data.Tuple3;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.odm.ia.HistVolCurve;

import feature.combo.TradingHours;
import feature.volatilitylab.base.CustomDate;

import ia.altatec.Constants;
import ia.altatec.CurveSettings;
import ia.altatec.ImportedFit;
import ia.altatec.AltaTecDefaults;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Stream;

import jclient.Contract2;

import jfix.OptionRight;

import jutils.StringUtils;

import nia.MarketStatusMapper;

/**
 * Not synchronized; only the expiries map is a concurrent map, so the other maps need outside
 * coordination if they are used from more than one thread.
 */
class VolCurveCache {
    public Contract2 getPriceType() { return priceType; }
    public void setPriceType(Contract2 priceType) { this.priceType = priceType; }

    public ChartSeries getOwner() { return owner;}
	private final ChartSeries owner;

	/**
	 * Creates a date's entry with an empty strike map already present for every right, so
	 * putDateVol's get(right) never sees a missing right.
	 */
	private static final Function<CustomDate, Map<OptionRight, IndexedMap<Double, Volatility>>> volByDateFactory = VolCurveCache::newDateRightMap;

    /**
     * Strike to volatility per curve type; setVolMap replaces the contents, and the strikes stored
     * here are the ones that collectStrikes gathers for fitting the other curves.
     */
    private final Map<ModelVolatility.VolCurveType, IndexedMap<Double, Volatility>> volCurves = Enums.newMap(ModelVolatility.VolCurveType.class);
    /**
     * Kept in step with serviceData by setServiceData, which stores EMPTY_FIT when a snapshot has
     * no fit curve.
     */
    private final Map<ModelVolatility.VolCurveType, IVFitCurve> fitCurves = Enums.newMap(ModelVolatility.VolCurveType.class);
    private final Map<ModelVolatility.VolCurveType, VolCurveSnapshot> serviceData = Enums.newMap(ModelVolatility.VolCurveType.class);
    /** Intervals by right, keyed by strike. */
    private final Map<OptionRight, IndexedMap<Double, IntervalData>> intervals = Enums.newMap(OptionRight.class);
    /**
     * Second set of intervals per right; unlike intervals, values are stored without the
     * validInterval check.
     */
    private final Map<OptionRight, IndexedMap<Double, IntervalData>> otherIntervals = Enums.newMap(OptionRight.class);
    /** Cache of volatilities by right and strike. */
    private final Map<OptionRight, IndexedMap<Double, Volatility>> volsByRight = Enums.newMap(OptionRight.class);
    /**
     * Shared fallback that readers return when no strike map exists for a date or source; callers
     * must not write into it.
     */
    static final IndexedMap<Double, Volatility> EMPTY_VOL_MAP = IndexedMap.unmodifiableView((IndexedMap) null);
    /**
     * Date, then right, then strike to volatility; filled by putDateVol and read back by
     * getVolsByDate and by getVolAtStrike for the MPIV source.
     */
    private final Map<CustomDate, Map<OptionRight, IndexedMap<Double, Volatility>>> volsByDate = new HashMap<>(3);
    /**
     * Initial capacity is the count of curve types times the count of rights.
     */
    private final Map<Tuple2<CustomDate, OptionRight>, PriceFit> pricesByDateRight =
            Maps.newHashMap(ModelVolatility.VolCurveType.values().length * OptionRight.values().length);
    /**
     * Same layout as volsByRight, but filled through putAltVol and counted in altAllStats.
     */
    private final Map<OptionRight, IndexedMap<Double, Volatility>> altVolsByRight = Enums.newMap(OptionRight.class);

    private static final Function<? super String, ? extends Map<OptionRight, IndexedMap<Double, Volatility>>> mapByNameFactory =
            VolCurveCache::newNamedMap;
    private static final Function<? super OptionRight, ? extends IndexedMap<Double, Volatility>> rightMapFactory =
            VolCurveCache::newVolMapForRight;
    /**
     * Fallback fit of unknown type with NaN coefficients, returned when no curve is stored for a
     * type, name or date.
     */
    private static final IVFitCurve EMPTY_FIT = new IVFitCurve(IVFitCurve.FitType.Unknown, null,
            null, new PolynomialFit(Double.NaN, Double.NaN, Double.NaN, Double.NaN));
    /**
     * Fallback returned by getHistEntry and getAltHistCurve, so those callers never receive null.
     */
    static final Curve EMPTY_HIST_CURVE = new Curve(EMPTY_FIT,
            HistVolCurve.Source.UNDEFINED);
    /**
     * Math.min(2, 10) gives an initial capacity of 2.
     */
    private final Map<String, IVFitCurve> fitsByName = Maps.newHashMap(Math.min(2, 10));
    /**
     * For each imported name, the NONE right holds values evaluated from that name's fit, while
     * CALL and PUT hold surface data copied in by importFitFor.
     */
    private final Map<String, Map<OptionRight, IndexedMap<Double, Volatility>>> volsByNameRight = Maps.newHashMap();
    private final Map<HistVolCurve.Source, Map<CustomDate, Curve>> histCurvesBySource =
            new EnumMap<>(HistVolCurve.Source.class);
    private final Map<HistVolCurve.Source, Map<CustomDate, IndexedMap<Double, Volatility>>> histVolsBySource =
            new EnumMap<>(HistVolCurve.Source.class);
    /**
     * Filled in the constructor with one date map per right, so getRightVols and putRightVol can
     * call get(right) without a null check.
     */
    private final Map<OptionRight, Map<CustomDate, IndexedMap<Double, Volatility>>> volsByRightDate = Enums.newMap(OptionRight.class);
    private final Map<CustomDate, Map<OptionRight, Expiry>> expiries = new ConcurrentHashMap<>(3);
    /**
     * Each tuple holds the imported prices and volatility for a name and right: getImportedPrice
     * reads c for SPOT and a otherwise, and getImportedVol reads b. Math.min(3 * 2, 10) gives a
     * capacity of 6.
     */
    private final Map<String, Map<OptionRight, Tuple3<Double, Volatility, Double>>> importedPrices = Maps.newHashMap(Math.min(3 * 2, 10));
    private final Map<HistVolCurve.Source, Map<CustomDate, Curve>> altHistCurves =
            new EnumMap<>(HistVolCurve.Source.class);
    private final Map<HistVolCurve.Source, Map<CustomDate, IndexedMap<Double, Volatility>>> altHistVols =
            new EnumMap<>(HistVolCurve.Source.class);
    /**
     * The flag maps below accumulate for their keys until the matching clear or remove call.
     */
    private final Map<CustomDate, VolatilityFlags> statsByDate = new HashMap<>();
    private final Map<ModelVolatility.VolCurveType, VolatilityFlags> statsByType = new HashMap<>();
    private final VolatilityFlags allStats = new VolatilityFlags();
    private final VolatilityFlags altAllStats = new VolatilityFlags();
    private final Map<String, VolatilityFlags> statsByName = new HashMap<>();
    private final Map<CustomDate, VolatilityFlags> histStatsByDate = new HashMap<>();
    private final Map<CustomDate, VolatilityFlags> volStatsByDate = new HashMap<>();
    private final Map<CustomDate, VolatilityFlags> altHistStatsByDate = new HashMap<>();

    /**
     * Target count of steps when addStrikeSamples spreads integer strikes across a fit's strike
     * range.
     */
    private static final int STRIKE_DIVISIONS =  20;
    private Contract2 priceType = Contract2.EMPTY;
    /**
     * Mapped to a MarketStatus only when getMarketStatus is called.
     */
    private transient TradingHours marketState = TradingHours.DEFAULT;

    /**
     * Shared empty instance built with a fresh ChartSeries and no source instance.
     */
    static final VolCurveCache EMPTY = new EmptyVolCurveCache(new ChartSeries(), null);

    /**
     * Creates a new instance, optionally copying existing data from a source instance.
     * @param owner the owner of this cache
     * @param source the instance to copy from (may be null)
     */
	public VolCurveCache(ChartSeries owner, VolCurveCache source) {
		// Only the UNDEFINED and VOLTICKER slots are created in the four historical maps;
		// putHistCurve, putAltHistCurve and the putAll helpers look a source up with get and need
		// its slot to exist.
		this.owner = owner;
		histCurvesBySource.put(HistVolCurve.Source.UNDEFINED,
                Maps.<CustomDate, Curve>newHashMap(Math.min(AltaTecDefaults.dateCount, 10)));
		histVolsBySource.put(HistVolCurve.Source.UNDEFINED,
                Maps.<CustomDate, IndexedMap<Double, Volatility>>newHashMap(histCurvesBySource.size()));
		histCurvesBySource.put(HistVolCurve.Source.VOLTICKER, 
				Maps.<CustomDate, Curve>newHashMap(1));
		histVolsBySource.put(HistVolCurve.Source.VOLTICKER,
                Maps.<CustomDate, IndexedMap<Double, Volatility>>newHashMap(1));
		altHistCurves.put(HistVolCurve.Source.UNDEFINED,
                Maps.<CustomDate, Curve>newHashMap(Math.min(AltaTecDefaults.dateCount, 10)));
		altHistVols.put(HistVolCurve.Source.UNDEFINED,
                Maps.<CustomDate, IndexedMap<Double, Volatility>>newHashMap(histCurvesBySource.size()));
		altHistCurves.put(HistVolCurve.Source.VOLTICKER,
                Maps.<CustomDate, Curve>newHashMap(1));
		altHistVols.put(HistVolCurve.Source.VOLTICKER,
                Maps.<CustomDate, IndexedMap<Double, Volatility>>newHashMap(1));
		for (OptionRight right : OptionRight.values()) {
            volsByRightDate.put(right, new HashMap<>(histCurvesBySource.size()));
        }
		// With a source, every map is built from the source's maps instead of calling
		// initEmptyMaps. This relies on the source holding an entry for every curve type and
		// right, which this constructor and clearAll both set up.
		if (source != null) {
            for (ModelVolatility.VolCurveType type : ModelVolatility.VolCurveType.values()) {
                this.volCurves.put(type, new IndexedMap<>(source.volCurves.get(type)));
            }
            // putAll copies only the map entries, so the IVFitCurve and VolCurveSnapshot objects
            // are shared with the source.
            this.fitCurves.putAll(source.fitCurves);
            this.serviceData.putAll(source.serviceData);
            for (OptionRight right : OptionRight.values()) {
                this.intervals.put(right, new IndexedMap<>(source.getIntervals(right)));
                this.otherIntervals.put(right, new IndexedMap<>(source.otherIntervals.get(right)));
                this.volsByRight.put(right, new IndexedMap<>(source.volsByRight.get(right)));
                this.altVolsByRight.put(right, new IndexedMap<>(source.altVolsByRight.get(right)));
            }
			// Each helper writes into the slots created above; a source key with no slot here
			// would fail on get.
			source.volsByDate.forEach(this::putAllVols);
            source.expiries.forEach(this::putAllExpiries);
			source.histCurvesBySource.forEach(this::putAllHistCurves);
			source.histVolsBySource.forEach(this::putAllHistVols);
            source.altHistCurves.forEach(this::putAllAltHistCurves);
            source.altHistVols.forEach(this::putAllAltHistVols);
            source.volsByRightDate.forEach(this::putAllDates);
            source.pricesByDateRight.forEach(this::putPriceTuple);
            // The market state and the per-key VolatilityFlags objects copied below are the same
            // instances the source holds, while the two totals are merged into this instance's own
            // flags.
            this.marketState = source.marketState;
            this.statsByDate.putAll(source.statsByDate);
            this.statsByType.putAll(source.statsByType);
            this.allStats.merge(source.allStats);
            this.altAllStats.merge(source.altAllStats);
            this.statsByName.putAll(source.statsByName);
            this.histStatsByDate.putAll(source.histStatsByDate);
            this.volStatsByDate.putAll(source.volStatsByDate);
            this.altHistStatsByDate.putAll(source.altHistStatsByDate);
        } else initEmptyMaps();
	}

	/**
	 * Gives every curve type and every right an empty map, so getVolMap, getIntervals,
	 * getVolsByRight and getAltVols return non-null and setVolMap can read the target's keys.
	 */
	protected void initEmptyMaps() {
        for (ModelVolatility.VolCurveType type : ModelVolatility.VolCurveType.values()) {
            volCurves.put(type, new IndexedMap<>());
        }
        for (OptionRight optionRight : OptionRight.values()) {
            intervals.put(optionRight, new IndexedMap<>());
            otherIntervals.put(optionRight, new IndexedMap<>());
            volsByRight.put(optionRight, new IndexedMap<>());
            altVolsByRight.put(optionRight, new IndexedMap<>());
        }
    }

    /**
     * With no snapshot stored for the type, VolCurveSnapshot.EMPTY supplies the price.
     */
    public double getServicePrice(Constants.PriceType priceType, ModelVolatility.VolCurveType curveType) {
        VolCurveSnapshot snapshot = getServiceData(curveType);
        return priceType == Constants.PriceType.SPOT ? snapshot.getSpotPrice() : snapshot.getForwardPrice();
    }

	/**
	 * MPIV reads the stored PriceFit for the date and right and honours priceType. Every other
	 * source reads the historical curve's forward price, whatever priceType is.
	 */
	public double getFitPrice(Constants.PriceType priceType, HistVolCurve.Source source, CustomDate dateTime, OptionRight right) {
		if (source == HistVolCurve.Source.MPIV) {
            PriceFit f = getPrice(dateTime, right);
            if (f == null) {
                return Double.NaN;
            }
			return priceType == Constants.PriceType.SPOT ? f.getSpotPrice() : f.getForwardPrice();
		}
        IVFitCurve c = getHistCurve(source, dateTime);
		if (c == null) {
            return Double.NaN;
        }
		return c.getForwardPrice();
	}

    public double getImportedPrice(Constants.PriceType priceType, String name, OptionRight right) {
        // The default map makes an unknown name behave like a missing right, giving NaN.
        Tuple3<Double, Volatility, Double> e = importedPrices.getOrDefault(name, new HashMap<>()).get(right);
        if (e == null) {
            return Double.NaN;
        }
        return priceType == Constants.PriceType.SPOT ? e.c() : e.a();
    }

    public Volatility getImportedVol(String name, OptionRight right) {
        Tuple3<Double, Volatility, Double> e = importedPrices.getOrDefault(name, new HashMap<>()).get(right);
        return e == null ? Volatility.NAN : e.b();
    }

	/**
	 * Evaluates the fit at its own forward price, for either the MPIV price fit or the historical
	 * curve.
	 */
	public Volatility getFittedVol(HistVolCurve.Source source, CustomDate dateTime, OptionRight right) {
		if (source == HistVolCurve.Source.MPIV) {
            PriceFit f = getPrice(dateTime, right);
            if (f == null) {
                return Volatility.NAN;
            }
            return f.getFittedIV(f.getForwardPrice());
		}
        IVFitCurve c = getHistCurve(source, dateTime);
		if (c == null) {
            return Volatility.NAN;
        }
		return c.getFittedIV(c.getForwardPrice());
	}

    public Volatility getServiceVol(ModelVolatility.VolCurveType curveType, double strike) {
        return getServiceData(curveType).getVolatility(strike);
    }

    /**
     * For MPIV, once a strike map exists for the date, the result is the stored value or NAN when
     * the strike is missing, and the curve is not consulted. The historical curve is evaluated
     * only when no map exists.
     */
    public Volatility getVolAtStrike(HistVolCurve.Source source, CustomDate dateTime, OptionRight right, double strike) {
		if (source == HistVolCurve.Source.MPIV) {
            IndexedMap<Double, Volatility> map = getVolsByDate(dateTime, right);
            if (map != null) {
                return Volatility.notNull(map.get(strike));
            }
        }
        IVFitCurve c = getHistCurve(source, dateTime);
        if (c == null) {
            return Volatility.NAN;
        }
        return c.getFittedIV(strike);
	}

	/**
	 * An unknown name evaluates EMPTY_FIT.
	 */
	public Volatility getImportedVolAt(String name, double strike) {
        IVFitCurve c = getImportedCurve(name);
        return c.getFittedIV(strike);
    }

    public IndexedMap<Double, Volatility> getVolMap(ModelVolatility.VolCurveType curveType) {
        return volCurves.get(curveType);
    }

    /**
     * Looks up the source, then the date, and falls back to EMPTY_VOL_MAP when either is missing.
     */
    public IndexedMap<Double, Volatility> getHistVolMap(HistVolCurve.Source source, CustomDate date) {
        Map<CustomDate, IndexedMap<Double, Volatility>> bySource = histVolsBySource.get(source);
        IndexedMap<Double, Volatility> map = bySource == null ? null : bySource.get(date);
        return map == null ? EMPTY_VOL_MAP : map;
    }

    public IVFitCurve getHistCurve(HistVolCurve.Source source, CustomDate date) {
        return getHistEntry(source, date).getFitCurve();
    }

    public Curve getHistEntry(HistVolCurve.Source source, CustomDate date) {
        Map<CustomDate, Curve> forSource = histCurvesBySource.get(source);
        return forSource == null ? EMPTY_HIST_CURVE : forSource.getOrDefault(date, EMPTY_HIST_CURVE);
    }

    private IVFitCurve getImportedCurve(String name) {
        return fitsByName.getOrDefault(name, EMPTY_FIT);
    }

    /**
     * Never returns null; a type with no snapshot yields VolCurveSnapshot.EMPTY.
     */
    public VolCurveSnapshot getServiceData(ModelVolatility.VolCurveType volType) {
        VolCurveSnapshot snapshot = serviceData.getOrDefault(volType, VolCurveSnapshot.EMPTY);
        return snapshot;
    }

    public void setMarketState(TradingHours evaluate) {
        this.marketState = evaluate;
    }

    public MarketStatus getMarketStatus() {
        return MarketStatusMapper.toMarketStatus(marketState);
    }

    public IVFitCurve getFitCurve(ModelVolatility.VolCurveType volType) {
        IVFitCurve snapshot = fitCurves.getOrDefault(volType, EMPTY_FIT);
        return snapshot;
    }

    /**
     * Compares by identity, so only the CustomDate.today and CustomDate.defaultDate instances
     * select the live fits. With UNDEFINED, today maps to the REGULAR fit, and defaultDate maps to
     * the CLOSE fit unless historical close is enabled. Every other case reads the historical
     * curve for the source and date.
     */
    public IVFitCurve getFitCurveFor(HistVolCurve.Source source, CustomDate dateTime) {
        if (source == HistVolCurve.Source.UNDEFINED) {
            if (dateTime == CustomDate.today) {
                return getFitCurve(ModelVolatility.VolCurveType.REGULAR);
            }
            if (dateTime == CustomDate.defaultDate && !CurveSettings.useHistoricalClose()) {
                return getFitCurve(ModelVolatility.VolCurveType.CLOSE);
            }
        }
        return getHistCurve(source, dateTime);
    }

    /**
     * The snapshot must be non-null. Storing EMPTY_FIT for a missing fit curve means getFitCurve
     * never returns null for a type that has been set.
     */
    public void setServiceData(ModelVolatility.VolCurveType curveType, VolCurveSnapshot snapshot) {
        serviceData.put(curveType, snapshot);
        IVFitCurve c = snapshot.getFitCurve();
        fitCurves.put(curveType, c != null ? c : EMPTY_FIT);
    }
	
	/**
	 * A null map is treated as empty. The added strikes are the difference between the incoming
	 * keys and the target's keys before its contents are replaced. For example, old {90, 100} and
	 * new {100, 110} give {110}, and only 110 is then fitted into each imported fit and each
	 * historical date. The type's flags accumulate and are not reset.
	 */
	public void setVolMap(ModelVolatility.VolCurveType type, Map<Double, Volatility> volMap) {
        volMap = Maps.notNull(volMap);
        IndexedMap<Double, Volatility> target = volCurves.get(type);
        Set<Double> added = Sets.difference(volMap.keySet(), target.keySet());
        target.clear();
        target.putAll(volMap);
        boolean hasPositiveVolatility = volMap.values().stream().anyMatch(VolatilityPredicates.POSITIVE);
        boolean hasValidVolatility = volMap.values().stream().anyMatch(VolatilityPredicates.VALID);
        statsByType.put(type, statsByType.getOrDefault(type, new VolatilityFlags()).addFlags(hasPositiveVolatility, hasValidVolatility));
        // Only names present in fitsByName are refreshed, so names imported as a surface alone are
        // left as they are.
        fitsByName.keySet().forEach(key -> refreshImported(key, added));
		histCurvesBySource.forEach((source, entry) -> refreshSource(added, source, entry));
	}

    /**
     * The source must be UNDEFINED or VOLTICKER. The curve is stored before refreshHist because
     * refreshHist reads it back. The date's vol map is then replaced by an empty one and filled at
     * every strike in volCurves plus strikes sampled from the curve's range.
     */
    public void putHistCurve(HistVolCurve.Source source, CustomDate date, Curve histCurve) {
        histCurvesBySource.get(source).put(date, histCurve);
        histVolsBySource.get(source).put(date, new IndexedMap<>());
        Set<Double> strikes = collectStrikes();
        addStrikeSamples(histCurve.getFitCurve(), strikes);
        refreshHist(source, date, strikes);
    }

    public IndexedMap<Double, IntervalData> getIntervals(OptionRight right) {
        return intervals.get(right);
    }

    public IntervalData getInterval(OptionRight right, double strike) {
		IndexedMap<Double, IntervalData> map = getIntervals(right);
		return map == null ? null : map.get(strike);
	}

	/**
	 * An interval whose start, value and end are all invalid becomes null, which removes any
	 * interval already stored at that strike.
	 */
	public void putInterval(OptionRight right, double strike, IntervalData interval) {
        putIfChanged(getIntervals(right), strike, validInterval(interval));
	}

	/**
	 * A null interval removes the strike's entry.
	 */
	public void putOtherInterval(OptionRight right, double strike, IntervalData interval) {
        putIfChanged(otherIntervals.get(right), strike, interval);
	}

    public IndexedMap<Double, Volatility> getVolsByRight(OptionRight optionRight) {
        return volsByRight.get(optionRight);
    }

    public IndexedMap<Double, Volatility> getVolsByDate(CustomDate date, OptionRight optionRight) {
        Map<OptionRight, IndexedMap<Double, Volatility>> map = volsByDate.get(date);
        return map == null ? null : map.get(optionRight);
    }

	/**
	 * Every incoming value, valid or not, is counted in allStats, but an invalid value removes the
	 * strike instead of being stored.
	 */
	public void putVol(OptionRight right, double strike, Volatility vol) {
        allStats.addVolatility(vol);
        putIfChanged(volsByRight.get(right), strike, Volatility.isValid(vol) ? vol : null);
	}

	/**
	 * The value is stored without a validity check, and only null removes the strike. The date's
	 * entry is created on demand. Returns whether the map changed.
	 */
	public boolean putDateVol(CustomDate date, OptionRight right, double strike, Volatility vol) {
        recordStats(date, vol);
        return putIfChanged(volsByDate.computeIfAbsent(date, volByDateFactory).get(right),
                        strike, vol);
	}

    void putPrice(CustomDate date, OptionRight right, PriceFit fit) {
        pricesByDateRight.put(new Tuple2<>(date, right), fit);
    }

    PriceFit getPrice(CustomDate date, OptionRight right) {
        return pricesByDateRight.get(new Tuple2<>(date, right));
    }

	public IndexedMap<Double, Volatility> getAltVols(OptionRight optionRight) {
		return altVolsByRight.get(optionRight);
	}

	public void putAltVol(OptionRight right, double strike, Volatility vol) {
        altAllStats.addVolatility(vol);
		putIfChanged(altVolsByRight.get(right), strike, 
                Volatility.isValid(vol) ? vol : null);
	}

    /**
     * Returns EMPTY_VOL_MAP for a date that has no values.
     */
    public IndexedMap<Double, Volatility> getRightVols(CustomDate date, OptionRight right) {
        Map<CustomDate, IndexedMap<Double, Volatility>> byDate = volsByRightDate.get(right);
        IndexedMap<Double, Volatility> map = byDate.getOrDefault(date, EMPTY_VOL_MAP);
        return map;
    }

    /**
     * The date's map is created on first use. An invalid value removes the strike, while the
     * date's flags still count it.
     */
    public void putRightVol(CustomDate date, OptionRight right, double strike, Volatility vol) {
        IndexedMap<Double, Volatility> rightVolMap = volsByRightDate.get(right).
                computeIfAbsent(date, VolCurveCache::newVolMapForDate);
        putIfChanged(rightVolMap, strike, Volatility.isValid(vol) ? vol : null);
        volStatsByDate.put(date, volStatsByDate.getOrDefault(date, new VolatilityFlags()).addVolatility(vol));
    }

    /**
     * Adds the value to the date's flags; the per-date flags are dropped by clearDate and
     * clearAll.
     */
    protected void recordStats(CustomDate date, Volatility vol) {
        statsByDate.put(date, statsByDate.getOrDefault(date, new VolatilityFlags()).addVolatility(vol));
    }

    /** Stores the value (or removes the key when the value is null); returns whether the map changed. */
    private static <K extends Comparable<K>, V> boolean putIfChanged(IndexedMap<K,V> map,
            K strike, V newValue) {
        // A null map, such as a right with no map registered, leaves nothing to change and gives
        // false. Storing 0.2 over an equal 0.2 also gives false, as does removing a strike that is
        // absent.
        if (map == null) return false;
        if (newValue != null) {
            V oldValue = map.put(strike, newValue);
            return !Objects.equals(oldValue, newValue);
        } else {
            return map.remove(strike) != null;
        }
    }

    /**
     * Empties each right's map while keeping the map objects, so references returned earlier by
     * getIntervals stay current.
     */
    public void clearIntervals() { intervals.values().forEach(IndexedMap::clear); otherIntervals.values().forEach(IndexedMap::clear); }

	public void clearVols() {
		volsByRight.values().forEach(IndexedMap::clear);
	}

	/**
	 * A null date clears the vols for every date, all their stats and every price fit. A given
	 * date clears only its own vols and stats, plus its CALL and PUT price fits. The emptied
	 * strike maps stay in place.
	 */
	public void clearDate(CustomDate date) {
        if (date == null) {
            for (CustomDate someDate : volsByDate.keySet()) {
                statsByDate.remove(someDate);
            }
            volsByDate.values().stream().flatMap(VolCurveCache::streamValues)
                    .forEach(IndexedMap::clear);
            pricesByDateRight.clear();
        } else {
            Map<OptionRight, IndexedMap<Double, Volatility>> map = volsByDate.get(date);
            if (map != null) {
                map.values().forEach(IndexedMap::clear);
            }
            pricesByDateRight.remove(new Tuple2<>(date, OptionRight.CALL));
            pricesByDateRight.remove(new Tuple2<>(date, OptionRight.PUT));
            statsByDate.remove(date);
        }
	}

	public void clearAltVols() {
		altVolsByRight.values().forEach(IndexedMap::clear);
	}
	
	public void clearRightVols() {
		volsByRightDate.values().forEach(Map::clear);
	}
	
	/**
	 * Clears only the today and defaultDate entries of volsByDate, and leaves historical curves,
	 * imported fits, named vols and expiries untouched. initEmptyMaps must run after
	 * volCurves.clear, so every type gets a map again; the maps it creates replace the ones
	 * emptied above.
	 */
	public void clearAll() {
		clearIntervals();
		clearVols();
        clearRightVols();
        clearDate(CustomDate.today);
        clearDate(CustomDate.defaultDate);
		clearAltVols();
        pricesByDateRight.clear();
        volCurves.clear();
        serviceData.clear();
        fitCurves.clear();
        initEmptyMaps();
        statsByDate.clear();
        statsByType.clear();
        allStats.clear();
        altAllStats.clear();
        statsByName.clear();
        histStatsByDate.clear();
        volStatsByDate.clear();
        altHistStatsByDate.clear();
	}

    public IntervalData getOtherInterval(OptionRight right, double strike) {
        IndexedMap<Double, IntervalData> map = otherIntervals.get(right);
        return map == null ? null : map.get(strike);
    }

    /**
     * Creates empty maps on demand, so it never returns null, though it leaves an entry behind for
     * a name that was never imported.
     */
    public IndexedMap<Double, Volatility> getNamedVols(String name, OptionRight right) {
        return volsByNameRight.computeIfAbsent(name, mapByNameFactory).
                computeIfAbsent(right, rightMapFactory);
    }

    public boolean importFit(ImportedFit importedFit) {
        return importFitFor(importedFit, owner);
    }

    /**
     * Prices are recorded whenever the fit supplies them. Without a curve, a non-empty surface is
     * stored per right (NONE is skipped and then set empty) and true is returned; an empty surface
     * returns false even if prices were stored, and the surface must be non-null. With a curve,
     * the NONE map is filled from the fit and CALL and PUT are reset to empty maps.
     */
    protected boolean importFitFor(ImportedFit importedFit, ChartSeries owner) {
        IVFitCurve curve = importedFit.getFitCurves().get(owner);
        String name = importedFit.getName();
        Map<OptionRight, Tuple3<Double, Volatility, Double>> prices = importedFit.getTuples(owner);
        if (prices != null) {
            importedPrices.put(name, new HashMap<>(prices));
            boolean hasPositiveVolatility = prices.values().stream().anyMatch(VolatilityPredicates.POSITIVE_TUPLE);
            boolean hasValidVolatility = prices.values().stream().anyMatch(VolatilityPredicates.VALID_TUPLE);
            statsByName.put(name, statsByName.getOrDefault(name, new VolatilityFlags()).addFlags(hasPositiveVolatility, hasValidVolatility));
        }
        if (curve == null) {
            Map<OptionRight, IndexedMap<Double, Volatility>> surface = importedFit.getSurface(owner);
            if (!surface.isEmpty()) {
                boolean hasPositiveVolatilities = surface.values().stream().anyMatch(VolCurveCache::hasPositiveVols);
                boolean hasValidVolatilities = surface.values().stream().anyMatch(VolCurveCache::hasValidVols);
                statsByName.put(name, statsByName.getOrDefault(name, new VolatilityFlags()).addFlags(hasPositiveVolatilities, hasValidVolatilities));
                for (Map.Entry<OptionRight, IndexedMap<Double, Volatility>> entry : surface.entrySet()) {
                    if (entry.getKey() == OptionRight.NONE) continue;
                    volsByNameRight.computeIfAbsent(name, mapByNameFactory).put(entry.getKey(),
                            new IndexedMap<>(entry.getValue()));
                }
                volsByNameRight.computeIfAbsent(name, mapByNameFactory).put(OptionRight.NONE, new IndexedMap<>());
                return true;
            }
            return false;
        }
        fitsByName.put(name, curve);
        volsByNameRight.computeIfAbsent(name, mapByNameFactory).computeIfAbsent(OptionRight.NONE, rightMapFactory);
        Set<Double> strikes = collectStrikes();
        addStrikeSamples(curve, strikes);
        refreshImported(name, strikes);
        volsByNameRight.computeIfAbsent(name, mapByNameFactory).put(OptionRight.CALL, new IndexedMap<>());
        volsByNameRight.computeIfAbsent(name, mapByNameFactory).put(OptionRight.PUT, new IndexedMap<>());
        return true;
    }

    /**
     * Adds the range ends and, for a StrikeRange fit, about STRIKE_DIVISIONS strikes between them.
     * For example, min 85.5 and max 132.2 give iMin 85, iMax 133 and step 48 / 20 = 2, so 85, 87
     * and so on up to 133 are added. Fits of other kinds add nothing.
     */
    private void addStrikeSamples(IVFitCurve curve, Set<Double> strikes) {
        IvCurveFit fit = curve.getFit();
        if (!(fit instanceof StrikeRange)) return;
        StrikeRange r = (StrikeRange) fit;
        double min = r.getMinStrike(), max = r.getMaxStrike();
        strikes.add(min); strikes.add(max);
        // An empty or inverted range, or NaN bounds, ends here after adding just the two bounds.
        if (!(min < max)) return;
        // sample integer strikes across the range
        int iMin = (int) Math.floor(min);
        int iMax = (int) Math.ceil(max);
        int step = (iMax - iMin) / STRIKE_DIVISIONS;
        if (step > 0) {
            for (int i = iMin; i <= iMax; i += step) strikes.add((double) i);
            return;
        }
        // Used when the integer span is below 20, for example min 1.2 and max 1.8 (iMin 1, iMax 2,
        // step 0); here strikes step by a twentieth of the range, and floating-point addition may
        // drop the last one.
        double delta = (max - min) / 20.0;
        for (double k = min; k <= max; k += delta) strikes.add(k);
    }

    /**
     * Returns true only if the name had at least one non-empty right map; a name created empty by
     * getNamedVols gives false.
     */
    public boolean removeImported(String name) {
        fitsByName.remove(name);
        importedPrices.remove(name);
        Map<OptionRight, IndexedMap<Double, Volatility>> vols = volsByNameRight.remove(name);
        statsByName.remove(name);
        return (vols == null ? 0 : vols.entrySet().stream().filter(VolCurveCache::isNonEmptyValue).count()) > 0;
    }

    /**
     * Fills the name's NONE map only at strikes it does not already hold; existing values are
     * kept.
     */
    private void refreshImported(String name, Set<Double> strikes) {
        IVFitCurve curve = fitsByName.get(name);
        IndexedMap<Double, Volatility> vols = volsByNameRight.computeIfAbsent(name, mapByNameFactory).
                computeIfAbsent(OptionRight.NONE, VolCurveCache::newVolMap);
        fitMissingVols(curve, strikes, vols);
    }

    /**
     * Needs both the curve and the strike map for the source and date, as putHistCurve sets them
     * up. The new flags are merged into any flags already held for the date.
     */
    private void refreshHist(HistVolCurve.Source source, CustomDate date, Set<Double> strikes) {
        Curve histCurve = histCurvesBySource.get(source).get(date);
        VolatilityFlags flags = fitMissingVols(histCurve.getFitCurve(), strikes, histVolsBySource.get(source).get(date));
        histStatsByDate.put(date, histStatsByDate.getOrDefault(date, flags).merge(flags));
    }

    /**
     * Union of strikes across all curve types, in a new set that callers may extend.
     */
    private Set<Double> collectStrikes() {
        Set<Double> strikes = Sets.newHashSet();
        for (IndexedMap<Double, Volatility> c : volCurves.values()) {
            strikes.addAll(c.keySet());
        }
        return strikes;
    }

    /**
     * Evaluates the curve only at strikes missing from volMap and never overwrites a stored value.
     * For a StrikeRange fit the strikes are narrowed to min, inclusive, up to max, exclusive; with
     * missing {80, 100, 120} and range 90 to 120, only 100 is fitted. The returned flags cover
     * only the newly fitted values.
     */
    private static VolatilityFlags fitMissingVols(IVFitCurve curve, Set<Double> strikes, IndexedMap<Double,
            Volatility> volMap) {
        VolatilityFlags flags = new VolatilityFlags();
        IvCurveFit fit = curve.getFit();
        Set<Double> missing = Sets.difference(strikes, volMap.keySet());
        if (missing.isEmpty()) return flags;
        if (fit instanceof StrikeRange) {
            StrikeRange range = (StrikeRange) fit;
            SortedSet<Double> isolated = new TreeSet<>(missing).tailSet(range.
                    getMinStrike()).headSet(range.getMaxStrike());
            missing = isolated;
        }
        if (missing.isEmpty()) return flags;
        for (Double strike : missing) {
            Volatility fitted = curve.getFittedIV(strike);
            volMap.put(strike, fitted);
            flags.addVolatility(fitted);
        }
        return flags;
    }

    /** Drops an interval only when none of its start, value and end is valid. */
    private static IntervalData validInterval(IntervalData i) {
        if (i != null && !isValidPrice(i.getStart()) && !isValidPrice(i.getValue()) && !isValidPrice(i.getEnd())) {
            return null;
        }
        return i;
    }

    private static boolean isValidPrice(double value) {
        return StringUtils.isValid(value);
    }

    /**
     * Creates the date's map on first use and returns true when an expiry already stored for that
     * date and right was replaced.
     */
    public boolean putExpiry(CustomDate date, OptionRight right, Expiry expiry) {
        return expiries.computeIfAbsent(date, VolCurveCache::newRightMap).put(right, expiry) != null;
    }

    public Expiry getExpiry(CustomDate date, OptionRight right) {
        Map<OptionRight, Expiry> forDate = expiries.get(date);
        return forDate == null ? null : forDate.get(right);
    }

    /**
     * Mirrors putHistCurve on the alt maps, with the same rule that the source must be UNDEFINED
     * or VOLTICKER.
     */
    public void putAltHistCurve(HistVolCurve.Source source, CustomDate date, Curve histCurve) {
        altHistCurves.get(source).put(date, histCurve);
        altHistVols.get(source).put(date, new IndexedMap<>());
        Set<Double> strikes = collectStrikes();
        addStrikeSamples(histCurve.getFitCurve(), strikes);
        VolatilityFlags flags = fitMissingVols(altHistCurves.get(source).get(date).getFitCurve(), strikes, altHistVols.get(source).get(date));
        altHistStatsByDate.put(date, altHistStatsByDate.getOrDefault(date, flags).merge(flags));
    }


    public Curve getAltHistCurve(HistVolCurve.Source source, CustomDate date) {
        Map<CustomDate, Curve> forSource = altHistCurves.get(source);
        return forSource == null ? EMPTY_HIST_CURVE : forSource.getOrDefault(date, EMPTY_HIST_CURVE);
    }

    public IndexedMap<Double, Volatility> getAltHistVols(HistVolCurve.Source source, CustomDate date) {
        Map<CustomDate, IndexedMap<Double, Volatility>> bySource = altHistVols.get(source);
        IndexedMap<Double, Volatility> map = bySource == null ? null : bySource.get(date);
        return map == null ? EMPTY_VOL_MAP : map;
    }

    /**
     * Returns the live flags object, which keeps accumulating through putAltVol.
     */
    public VolatilityFlags getAltAllStats() {
        return altAllStats;
    }

    /**
     * Returns the live flags object, which keeps accumulating through putVol.
     */
    public VolatilityFlags getAllStats() {
        return allStats;
    }

    /**
     * Getters below return VolatilityFlags.EMPTY for keys that have no stats.
     */
    public VolatilityFlags getAltHistStats(CustomDate date) { return altHistStatsByDate.getOrDefault(date, VolatilityFlags.EMPTY); }

    public VolatilityFlags getVolStats(CustomDate date) { return volStatsByDate.getOrDefault(date, VolatilityFlags.EMPTY); }

    public VolatilityFlags getHistStats(CustomDate date) { return histStatsByDate.getOrDefault(date, VolatilityFlags.EMPTY); }

    public VolatilityFlags getImportedStats(String name) { return statsByName.getOrDefault(name, VolatilityFlags.EMPTY); }

    public VolatilityFlags getTypeStats(ModelVolatility.VolCurveType type) { return statsByType.getOrDefault(type, VolatilityFlags.EMPTY); }

    public VolatilityFlags getDateStats(CustomDate date) { return statsByDate.getOrDefault(date, VolatilityFlags.EMPTY); }

    /**
     * The factory helpers ignore their argument; it is present only to fit the signature that
     * computeIfAbsent expects.
     */
    private static Map<OptionRight, Expiry> newRightMap(CustomDate date) { return Enums.newMap(OptionRight.class); }
    private static IndexedMap<Double, Volatility> newVolMap(OptionRight right) { return new IndexedMap<>(); }
    private static boolean isNonEmptyValue(Map.Entry<?, IndexedMap<Double, Volatility>> entry) { return !entry.getValue().isEmpty(); }
    /**
     * A null or empty map, or one with no value passing the predicate, counts as false.
     */
    private static boolean hasValidVols(IndexedMap<Double, Volatility> map) { return map != null && !map.isEmpty() && map.values().stream().anyMatch(VolatilityPredicates.VALID); }
    private static boolean hasPositiveVols(IndexedMap<Double, Volatility> map) { return map != null && !map.isEmpty() && map.values().stream().anyMatch(VolatilityPredicates.POSITIVE); }
    private static Stream<IndexedMap<Double, Volatility>> streamValues(Map<OptionRight, IndexedMap<Double, Volatility>> map) { return map.values().stream(); }
    private static IndexedMap<Double, Volatility> newVolMapForDate(CustomDate date) {
        return new IndexedMap<>();
    }
    /**
     * Refits every date of a source at the given strikes only.
     */
    private void refreshSource(Set<Double> added, HistVolCurve.Source source, Map<CustomDate, Curve> byDate) { byDate.keySet().forEach(date -> refreshDate(source, added, date)); }
    private void refreshDate(HistVolCurve.Source source, Set<Double> added, CustomDate date) { refreshHist(source, date, added); }

    private void putPriceTuple(Tuple2<CustomDate, OptionRight> e, PriceFit f) {
        pricesByDateRight.put(e, f);
    }
    private void putAllDates(OptionRight right, Map<CustomDate, IndexedMap<Double, Volatility>> map) { map.forEach((date, v) -> putDateMap(right, date, v)); }
    /**
     * Builds a new IndexedMap from each source map instead of storing the source's map.
     */
    private void putDateMap(OptionRight right, CustomDate date, IndexedMap<Double, Volatility> v) { volsByRightDate.get(right).put(date, new IndexedMap<>(v)); }
    /**
     * These putAll helpers need the source slot to exist here, which holds for the two sources the
     * constructor sets up.
     */
    private void putAllAltHistVols(HistVolCurve.Source source, Map<CustomDate, IndexedMap<Double, Volatility>> altHistVols) { this.altHistVols.get(source).putAll(altHistVols); }
    private void putAllAltHistCurves(HistVolCurve.Source source, Map<CustomDate, Curve> altHistCurves) { this.altHistCurves.get(source).putAll(altHistCurves); }
    private void putAllHistVols(HistVolCurve.Source source, Map<CustomDate, IndexedMap<Double, Volatility>> histVolMaps) { histVolsBySource.get(source).putAll(histVolMaps); }
    private void putAllHistCurves(HistVolCurve.Source source, Map<CustomDate, Curve> histCurves) { histCurvesBySource.get(source).putAll(histCurves); }
    private void putAllExpiries(CustomDate date, Map<OptionRight, Expiry> expiries) { this.expiries.computeIfAbsent(date, VolCurveCache::newExpiryMap).putAll(expiries); }
    private static Map<OptionRight, Expiry> newExpiryMap(CustomDate date) { return Enums.newMap(OptionRight.class); }

    /**
     * The date's entry is created with empty maps for every right, and each right present in the
     * source then replaces its map with a new IndexedMap built from the source's map.
     */
    private void putAllVols(CustomDate date, Map<OptionRight, IndexedMap<Double, Volatility>> source) {
        Map<OptionRight, IndexedMap<Double, Volatility>> target = volsByDate.computeIfAbsent(date, volByDateFactory);
        source.forEach((right, volMap) -> putVolMap(target, right, volMap));
    }

    private static void putVolMap(Map<OptionRight, IndexedMap<Double, Volatility>> target, OptionRight right, IndexedMap<Double, Volatility> volMap) {
        target.put(right, new IndexedMap<>(volMap));
    }
    private static IndexedMap<Double, Volatility> newVolMapForRight(OptionRight k) { return new IndexedMap<>(); }
    private static Map<OptionRight, IndexedMap<Double, Volatility>> newNamedMap(String name) {
        return new HashMap<>();
    }
    /**
     * Every right, NONE included, gets an empty strike map up front.
     */
    private static Map<OptionRight, IndexedMap<Double, Volatility>> newDateRightMap(CustomDate date) {
        Map<OptionRight, IndexedMap<Double, Volatility>> map = Enums.newMap(OptionRight.class);
        for (OptionRight right : OptionRight.values()) {
            map.put(right, new IndexedMap<>());
        }
        return map;
    }
}
