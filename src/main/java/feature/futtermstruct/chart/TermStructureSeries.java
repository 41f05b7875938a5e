package feature.futtermstruct.chart;

import com.ib.chart.data.ScrollableDomainInfo;
import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.util.Holder;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.FutTermStructLabels;
import feature.futtermstruct.model.TermStructureDataSource;
import feature.futtermstruct.model.TermStructureModel;
import feature.volatilitylab.base.CustomDate;

import solleza.data.PricePoint;

import ia.QuoteTextBuilder;
import ia.termstruct.SeriesBase;
import ia.termstruct.TermStructSeriesDataset;
import ia.termstruct.TermStructureUtil;
import ia.termstruct.TickContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import jclient.Contract2;

import org.jfree.data.Range;

import trader.common.tag.Tags;

/**
 * Holds one sub-series per maturity date, plus a current value and a displayed label per maturity.
 */
final class TermStructureSeries extends SeriesBase<PricePoint> implements ScrollableDomainInfo {
    /** The model at which this series is driven */
    private final TermStructureModel model;
    /** The model at which can update this series */
    private final TermStructureDataSource dataSource;
    /** The instrument - identifies the model and series */
    private Contract2 instrument;
    /** Current values - used for formatting and dataset (ToolTip) */
    private Map<CustomDate, Double> values = new HashMap<>();
    /** The currently displayed labels instead of number on domain axis */
    private Map<CustomDate, String> labels = new HashMap<>();

    /** Market status of the instrument, kept for the series' next rebuild; UNKNOWN until set. */
    private volatile MarketStatus marketStatus = MarketStatus.UNKNOWN;

    public void setMarketStatus(MarketStatus marketStatus) {
        this.marketStatus = marketStatus;
    }

    public TermStructureModel getModel() {
        return model;
    }

    /**
     * A maturity without an entry gives NaN, so callers test with Double.isNaN instead of null.
     */
    public double getValue(CustomDate maturity) {
        return values.getOrDefault(maturity, Doubles.NAN).doubleValue();
    }

    public Map<CustomDate, Double> getValues() {
        return Collections.unmodifiableMap(values);
    }

    /**
     * With Objects.equals a null label matches a maturity that has no stored label.
     */
    boolean matchesLabel(CustomDate maturity, String label) {
        return Objects.equals(label, labels.get(maturity));
    }

    void putLabel(CustomDate maturity, String label) {
        labels.put(maturity, label);
    }

    /**
     * Adds the price as the item of the label to the maturity's series. Returns true iff the
     * maturity's label changes to this one or the series changed.
     */
    boolean updateWithLabel(CustomDate maturity, String label, PricePoint price) {
        boolean labelChanged = !matchesLabel(maturity, label);
        boolean added = price != null && price.isValid() && addEntry(maturity, label, price);
        return labelChanged || added;
    }

    /**
     * Replaces the current values
     * @param values the new values per maturity
     */
    public void setValues(Map<CustomDate, Double> values) {
        // The map instance is kept, so views already returned by getValues see the new contents.
        // Unlike updateValue, NaN and zero values are stored as given.
        this.values.clear();
        this.values.putAll(values);
    }

    /** The name of this series */
    @Override public String getName() {
        return FutTermStructLabels.SERIES_TITLE.label();
    }

    /** Sets/clears the instrument the series values represent */
    void setInstrument(Contract2 instrument) { this.instrument = instrument; }

    Contract2 getInstrument() { return instrument; }

    public TermStructureSeries(Contract2 instrument, TermStructureDataSource ds, TermStructureModel unit, TickContext tc,
            List<CustomDate> maturities) {
        // The TreeSet sorts the maturities and drops duplicates before they reach the base class.
        super(null, new TreeSet<>(maturities), new Holder.SimpleHolder<>(tc), ds.getContext());
        dataSource = ds;
        model = unit;
        this.instrument = instrument;
        LogWriter.Debug(this, "created", tc, seriesDates, model);
    }

    /** Sets the value for the series entry - NaN or 0 removes the entry. Returns true
     * iff the state changed (new data) */
    public boolean updateValue(CustomDate maturity, double dat) {
        // NaN and 0.0 both mean "no value". A change is reported only if an entry existed, so
        // updateValue(m, 0.0) on an absent maturity returns false.
        if (Double.isNaN(dat) || dat == 0.0)
            return values.remove(maturity) != null;
        double current = getValue(maturity);
        // An absent maturity reads as NaN, and NaN != dat is always true, so a first value always
        // counts as a change.
        if (current != dat) {
            values.put(maturity, dat);
            return true;
        }
        return false;
    }

    public String formatValue(CustomDate maturity) {
        String txt = null;
        double value = getValue(maturity);
        if (!Double.isNaN(value)) {
            // Fall back to the underlying when no instrument is set
            Contract2 underlying = instrument == null ? dataSource.getContext().getUnderlying() : instrument;
            if(underlying == null) {
                return txt;
            }
            txt = underlying.getPriceFormatter().format(value);
        }
        return txt;
    }
    
    /** Stores the series for the maturity, creating it from the series data if none is given */
    @Override protected void putSeries(CustomDate maturity, Map<Long, PricePoint> series) {
        if(series == null) {
            // When no map is passed, a concurrent map is built from the shared series data values.
            series = Maps.newConcurrentHashMap(getSeriesData().getValues());
        }
        seriesMap.put(maturity, series);
    }

    /** Returns the Y value of the given item, or null if there is no entry */
    @Override public Number getY(CustomDate maturity, int x) {
        PricePoint px = getEntry(maturity, x);
        return px == null ? null : px.value();
    }

    /** Returns true iff the label of the given item is the label stored for the maturity */
    @Override public boolean matchesLabelAt(CustomDate maturity, int x) {
        return matchesLabel(maturity, getSeriesData().getLabels().get(x));
    }

    /** Describes the given item. For the item at the maturity's own label the instrument is described */
    @Override public Map<String, CharSequence> describeEntries(TermStructSeriesDataset ds, CustomDate maturity, int x) {
        // Insertion order is kept, so entries appear in the order they are put below.
        Map<String, CharSequence> info = Maps.newLinkedHashMap(2);

        String label = ds.getSeriesData().getLabels().get(x);
        boolean isCurrent = matchesLabel(maturity, label);
        double value = Doubles.notNull(Doubles.asDouble(ds.getY(maturity, x)));
        if (isCurrent) {
            // The marker key is put first, even when no instrument is set and nothing else
            // follows.
            info.put("SKIP_LTD", null);
            if (instrument == null)
                return info; // Do not add following lines if no instrument is set

            info.put(instrument.getDescriptor().getLabel(), "\t");
            info.put(ds.getName(), QuoteTextBuilder.format(QuoteTextBuilder.price(instrument, value)));
            info.put(Tags.SYMBOL.label(), instrument.getSymbol());
            return info;
        }
        else {
            info.put(ds.getName(), QuoteTextBuilder.format(QuoteTextBuilder.price(underlying, value)));
        }
        // The contract is looked up by the item's label, not by the maturity.
        Contract2 c = dataSource.findContract(model, label);

        if (c != null)
            info.put(Tags.TYPE.label(), c.getType().getCode());

        String text = formatValue(maturity);
        // The formatted value line needs both a formatted text and an instrument; either missing
        // ends the description here.
        if (text == null || instrument == null)
            return info;

        info.put(instrument.getKey(false), text);

        return info;
    }

    /** Adds the data points whose contract is not at the maturity's own label */
    public void addToSeries(CustomDate maturity, Map<Contract2, PricePoint> map) {
        Map<Long, PricePoint> series = getSeries(maturity);

        // A maturity without a series is only logged, and nothing is added.
        if (series == null)
            LogWriter.Warn(this, "series not found", maturity);
        else {
            LogWriter.Debug(this, "add to series", maturity, series.size(), map.size());
            for (Map.Entry<Contract2, PricePoint> e : map.entrySet()) {
                Contract2 key = e.getKey();
                // Contracts whose identifier equals the maturity's own label are skipped. All
                // others are added under their identifier.
                boolean isCurrent = matchesLabel(maturity, key.getIdentifier());
                if (!isCurrent)
                    addEntry(maturity, key.getIdentifier(), e.getValue());
            }
        }
    }

    /** Adds a valid data point unless the contract is at the maturity's own label. Returns true iff it was added */
    public boolean addIfAbsent(CustomDate maturity, Contract2 tickerId, PricePoint dp) {
        // Short-circuit order: the label check comes first, then null and validity, so addEntry
        // only ever sees valid points.
        return !matchesLabel(maturity, tickerId.getIdentifier()) && dp != null && dp.isValid()
                && addEntry(maturity, tickerId.getIdentifier(), dp);
    }

    /** Clears the series of all realtime maturities */
    public void clearRealtime() {
        // Realtime maturities keep their key in seriesMap. Only their data points are removed.
        for (CustomDate maturity : seriesMap.keySet()) {
            if (TermStructureUtil.isRealtime(maturity)) {
                Map<Long, PricePoint> series = getSeries(maturity);
                if (series != null)
                    series.clear();
            }
        }
    }

    /** Range of the X values of all items having a Y value, or null if there are none */
    @Override public Range getScrollableDomainBounds() {
        // Infinite start values make min > max when no item has both X and Y, so null is returned.
        // A single point at x=5 gives Range(5, 5).
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for(CustomDate mat : getSeriesNames()) { // For each sub series = each maturity date
            int entries = getItemCount(mat);
            for (int i = 0; i < entries; i++) {
                Number y = getY(mat, i);
                if (y == null)
                    continue;
                Number x = getX(mat, i);
                if (x != null) {
                    double value = x.doubleValue();
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }

        return min > max ? null : new Range(min, max);
    }
}
