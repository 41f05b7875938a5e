package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.IndexedMap;
import com.ib.nia.model.data.ModelVolatility.VolCurveType;
import com.ib.odm.ia.HistVolCurve.Source;

import feature.volatilitylab.base.CustomDate;

import ia.altatec.Constants.PriceType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jclient.Contract2;

import jfix.OptionRight;

/**
 * The values an option volatility chart plots, per chart series: strike maps of one right for
 * mid quote intervals (volatility and price), dated model volatilities (today, close), debug,
 * price scan and historical volatilities, plus the fitted curves whose spot and forward prices
 * place the strike range, and the series' reference option. Setting null removes a strike.
 * All access is synchronized on the store.
 */
public class VolatilityDataStore {
    private final Map<ChartSeries, SeriesData> data = new HashMap<>();

    /** Everything stored for one series. */
    private static final class SeriesData {
        final Map<OptionRight, IndexedMap<Double, IntervalData>> volatilityIntervals = new EnumMap<>(OptionRight.class);
        final Map<OptionRight, IndexedMap<Double, IntervalData>> priceIntervals = new EnumMap<>(OptionRight.class);
        final Map<CustomDate, Map<OptionRight, IndexedMap<Double, Volatility>>> dated = new HashMap<>();
        final Map<OptionRight, IndexedMap<Double, Volatility>> debug = new EnumMap<>(OptionRight.class);
        final Map<OptionRight, IndexedMap<Double, Volatility>> priceScan = new EnumMap<>(OptionRight.class);
        final Map<CustomDate, Map<OptionRight, IndexedMap<Double, Volatility>>> historical = new HashMap<>();
        final Map<FitKey, IVFitCurve> fits = new HashMap<>();
        final Map<VolCurveType, IVFitCurve> curves = new EnumMap<>(VolCurveType.class);
        final Map<VolCurveType, IndexedMap<Double, Volatility>> curvePoints = new EnumMap<>(VolCurveType.class);
        Contract2 reference = Contract2.EMPTY;
    }

    /** A fitted curve of a date and source, for one right. */
    private static final class FitKey {
        final CustomDate date;
        final Source source;
        final OptionRight right;

        FitKey(CustomDate date, Source source, OptionRight right) {
            this.date = date;
            this.source = source;
            this.right = right;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FitKey)) {
                return false;
            }
            FitKey other = (FitKey) o;
            return Objects.equals(date, other.date) && source == other.source && right == other.right;
        }

        @Override
        public int hashCode() {
            return Objects.hash(date, source, right);
        }
    }

    private SeriesData of(ChartSeries series) {
        return data.computeIfAbsent(series, s -> new SeriesData());
    }

    /** Sets or, with null, removes the value of a strike in the map of a right. */
    private static <V> void put(Map<OptionRight, IndexedMap<Double, V>> byRight, double strike, char right, V value) {
        OptionRight key = OptionRight.resolve(right);
        IndexedMap<Double, V> strikes = byRight.get(key);
        if (value == null) {
            if (strikes != null) {
                strikes.remove(strike);
            }
            return;
        }
        if (strikes == null) {
            strikes = new IndexedMap<>();
            byRight.put(key, strikes);
        }
        strikes.put(strike, value);
    }

    private static <V> IndexedMap<Double, V> view(Map<OptionRight, IndexedMap<Double, V>> byRight, OptionRight right) {
        IndexedMap<Double, V> strikes = byRight.get(right);
        return strikes == null ? null : IndexedMap.unmodifiableView(strikes);
    }

    public synchronized void setVolatilityInterval(ChartSeries series, double strike, char right, IntervalData interval) {
        put(of(series).volatilityIntervals, strike, right, interval);
    }

    public synchronized void setPriceInterval(ChartSeries series, double strike, char right, IntervalData interval) {
        put(of(series).priceIntervals, strike, right, interval);
    }

    /** The bid, mid and ask volatilities by strike of a right; null when none was stored. */
    public synchronized IndexedMap<Double, IntervalData> getVolatilityIntervals(ChartSeries series, OptionRight right) {
        return view(of(series).volatilityIntervals, right);
    }

    /** The bid, mid and ask prices by strike of a right; null when none was stored. */
    public synchronized IndexedMap<Double, IntervalData> getPriceIntervals(ChartSeries series, OptionRight right) {
        return view(of(series).priceIntervals, right);
    }

    /** Drops the mid quote volatility and price intervals of the series. */
    public synchronized void clearMidVolatilities(ChartSeries series) {
        SeriesData seriesData = of(series);
        seriesData.volatilityIntervals.clear();
        seriesData.priceIntervals.clear();
    }

    public synchronized void setDatedVolatility(ChartSeries series, CustomDate date, double strike, char right,
            Volatility volatility) {
        put(of(series).dated.computeIfAbsent(date, d -> new EnumMap<>(OptionRight.class)), strike, right, volatility);
    }

    /**
     * The stored model volatilities of a date and right, by strike; null when none was stored.
     * The map is the store's own, so callers may align it with their strikes (synchronized on
     * the store).
     */
    public synchronized IndexedMap<Double, Volatility> getDatedVolatilities(ChartSeries series, CustomDate date,
            OptionRight right) {
        Map<OptionRight, IndexedMap<Double, Volatility>> byRight = of(series).dated.get(date);
        return byRight == null ? null : byRight.get(right);
    }

    /** Drops the model volatilities of the date, or of every date when date is null. */
    public synchronized void clearDatedVolatilities(ChartSeries series, CustomDate date) {
        if (date == null) {
            of(series).dated.clear();
        } else {
            of(series).dated.remove(date);
        }
    }

    public synchronized void setDebugVolatility(ChartSeries series, double strike, char right, Volatility volatility) {
        put(of(series).debug, strike, right, volatility);
    }

    public synchronized IndexedMap<Double, Volatility> getDebugVolatilities(ChartSeries series, OptionRight right) {
        return view(of(series).debug, right);
    }

    public synchronized void clearDebugVolatilities(ChartSeries series) {
        of(series).debug.clear();
    }

    public synchronized void setPriceScanVolatility(ChartSeries series, double strike, char right,
            Volatility volatility) {
        put(of(series).priceScan, strike, right, volatility);
    }

    public synchronized IndexedMap<Double, Volatility> getPriceScanVolatilities(ChartSeries series, OptionRight right) {
        return view(of(series).priceScan, right);
    }

    public synchronized void clearPriceScanVolatilities(ChartSeries series) {
        of(series).priceScan.clear();
    }

    public synchronized void setHistoricalVolatility(ChartSeries series, CustomDate date, char right, double strike,
            Volatility volatility) {
        put(of(series).historical.computeIfAbsent(date, d -> new EnumMap<>(OptionRight.class)), strike, right,
                volatility);
    }

    public synchronized IndexedMap<Double, Volatility> getHistoricalVolatilities(ChartSeries series, CustomDate date,
            OptionRight right) {
        Map<OptionRight, IndexedMap<Double, Volatility>> byRight = of(series).historical.get(date);
        return byRight == null ? null : view(byRight, right);
    }

    public synchronized void clearHistoricalVolatilities(ChartSeries series) {
        of(series).historical.clear();
    }

    /** Keeps the fitted curve of a date and source for one right; null removes it. */
    public synchronized void setFitCurve(ChartSeries series, CustomDate date, Source source, OptionRight right,
            IVFitCurve curve) {
        FitKey key = new FitKey(date, source, right);
        if (curve == null) {
            of(series).fits.remove(key);
        } else {
            of(series).fits.put(key, curve);
        }
    }

    /**
     * The spot or forward price of the fitted curve of a date, source and right; NaN when no
     * curve is stored.
     */
    public synchronized double resolveForwardVol(PriceType type, ChartSeries series, CustomDate date, Source source,
            OptionRight right) {
        return priceOf(of(series).fits.get(new FitKey(date, source, right)), type);
    }

    /** Keeps the curve of a type with its points by strike; a null curve removes both. */
    public synchronized void setCurve(VolCurveType type, ChartSeries series, IVFitCurve curve,
            IndexedMap<Double, Volatility> points) {
        SeriesData seriesData = of(series);
        if (curve == null) {
            seriesData.curves.remove(type);
            seriesData.curvePoints.remove(type);
            return;
        }
        seriesData.curves.put(type, curve);
        seriesData.curvePoints.put(type, points == null ? new IndexedMap<>() : new IndexedMap<>(points));
    }

    /** The spot or forward price of the curve of the type; NaN when no curve is stored. */
    public synchronized double resolveCurveVol(PriceType type, ChartSeries series, VolCurveType curveType) {
        return priceOf(of(series).curves.get(curveType), type);
    }

    /** The points of the curve of the type by strike; null when no curve is stored. */
    public synchronized IndexedMap<Double, Volatility> getCurveMap(VolCurveType type, ChartSeries series) {
        IndexedMap<Double, Volatility> points = of(series).curvePoints.get(type);
        return points == null ? null : IndexedMap.unmodifiableView(points);
    }

    private static double priceOf(IVFitCurve curve, PriceType type) {
        if (curve == null) {
            return Double.NaN;
        }
        return type == PriceType.SPOT ? curve.getSpotPrice() : curve.getForwardPrice();
    }

    /** Keeps the option the series is resolved by. */
    public synchronized void store(ChartSeries series, Contract2 reference) {
        of(series).reference = Contract2.resolve(reference);
    }

    /** The option the series is resolved by; EMPTY before one is stored. */
    public synchronized Contract2 getReference(ChartSeries series) {
        return of(series).reference;
    }
}
