package ia.termstruct;

import com.ib.jolt.util.Holder;

import feature.volatilitylab.base.CustomDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import jclient.Contract2;

/**
 * Base of a term structure dataset: a series of entries per date, keyed by the x value of their
 * item. Items are created by label (the identifier of the contract an entry belongs to); the x
 * value of an item is its index, and the tick context of the axis shows the item's label there.
 *
 * @param <T> the entry type
 */
public abstract class SeriesBase<T> implements TermStructSeriesDataset {

    /** Gives the underlying the series are built for. */
    public interface Context {
        Contract2 getUnderlying();
    }

    /**
     * The items of a dataset: their labels by index, and the latest entry of each item, which
     * a newly added series starts with.
     */
    public static final class SeriesData<T> {
        private final List<String> labels = new ArrayList<>();
        private final Map<Long, T> values = new ConcurrentHashMap<>();

        /** Labels of the items, by item index. */
        public synchronized List<String> getLabels() {
            return Collections.unmodifiableList(new ArrayList<>(labels));
        }

        /** Latest entry of each item, by x value. */
        public Map<Long, T> getValues() {
            return Collections.unmodifiableMap(values);
        }

        public synchronized int size() {
            return labels.size();
        }

        /** X value of the item with the label, or -1 when there is none. */
        public synchronized long indexOf(String label) {
            return labels.indexOf(label);
        }

        /** X value of the item with the label; the item is added when there is none. */
        synchronized long add(String label) {
            int i = labels.indexOf(label);
            if (i < 0) {
                labels.add(label);
                i = labels.size() - 1;
            }
            return i;
        }

        void putValue(long x, T value) {
            values.put(x, value);
        }
    }

    /** The dates of the series, sorted. */
    protected final SortedSet<CustomDate> seriesDates;
    /** The entries of each series by x value. */
    protected final Map<CustomDate, Map<Long, T>> seriesMap = new ConcurrentHashMap<>();
    /** The underlying the series are built for; null when the context gives none. */
    protected final Contract2 underlying;
    private final SeriesData<T> seriesData;
    private final Holder<TickContext> tickContext;
    /** How the x values are shown: as dates or as days from the series date. */
    private volatile TermStructureDomainMode domainMode = TermStructureDomainMode.DATE;

    /**
     * @param data the items shared with another dataset, or null for own items
     * @param dates the dates of the series; a series is created for each
     * @param tickContext the ticks of the domain axis; item labels are put there
     * @param context gives the underlying
     */
    protected SeriesBase(SeriesData<T> data, SortedSet<CustomDate> dates, Holder<TickContext> tickContext, Context context) {
        this.seriesData = data == null ? new SeriesData<>() : data;
        this.seriesDates = new ConcurrentSkipListSet<>(dates);
        this.tickContext = tickContext;
        this.underlying = context == null ? null : context.getUnderlying();
        for (CustomDate date : this.seriesDates) {
            putSeries(date, null);
        }
    }

    /** Y value of an entry of this dataset. */
    @Override
    public abstract Number getY(CustomDate date, int x);

    @Override
    public SeriesData<T> getSeriesData() {
        return seriesData;
    }

    public TermStructureDomainMode getDomainMode() {
        return domainMode;
    }

    /** Sets how the x values are shown; null shows them as dates. */
    public void setDomainMode(TermStructureDomainMode mode) {
        this.domainMode = mode == null ? TermStructureDomainMode.DATE : mode;
    }

    public TickContext getTickContext() {
        return tickContext == null ? null : tickContext.get();
    }

    /** The tick context of the domain axis, or an empty one when the dataset has none. */
    @Override
    public DomainContext getDomainContext() {
        TickContext tc = getTickContext();
        return tc == null ? new TickContext() : tc;
    }

    /** Stores the series of the date; a null series starts empty. */
    protected void putSeries(CustomDate date, Map<Long, T> series) {
        seriesMap.put(date, series == null ? new ConcurrentHashMap<>() : series);
    }

    /** The entries of the series of the date by x value, or null when there is no such series. */
    public Map<Long, T> getSeries(CustomDate date) {
        return seriesMap.get(date);
    }

    /** Entry of item x of the series of the date, or null. */
    public T getEntry(CustomDate date, int x) {
        Map<Long, T> series = getSeries(date);
        return series == null ? null : series.get((long) x);
    }

    /**
     * Adds the entry under the item of the label to the series of the date (creating the series
     * and the item when missing). Returns true iff the series changed.
     */
    public boolean addEntry(CustomDate date, String label, T entry) {
        if (entry == null) {
            return false;
        }
        Map<Long, T> series = getSeries(date);
        if (series == null) {
            seriesDates.add(date);
            synchronized (seriesMap) {
                if (getSeries(date) == null) {
                    putSeries(date, null);
                }
            }
            series = getSeries(date);
        }
        long x = seriesData.add(label);
        TickContext tc = getTickContext();
        if (tc != null && label != null) {
            tc.putLabel(x, label);
        }
        seriesData.putValue(x, entry);
        T old = series.put(x, entry);
        return !Objects.equals(old, entry);
    }

    @Override
    public List<CustomDate> getSeriesNames() {
        return new ArrayList<>(seriesDates);
    }

    @Override
    public int getItemCount(CustomDate date) {
        return seriesMap.containsKey(date) ? seriesData.size() : 0;
    }

    /** The x value of item x: its index, where the tick context shows its label. */
    @Override
    public Number getX(CustomDate date, int x) {
        return x >= 0 && x < getItemCount(date) ? Long.valueOf(x) : null;
    }

    @Override
    public int getSeriesCount() {
        return seriesDates.size();
    }
}
