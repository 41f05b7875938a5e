package ia.termstruct;

import com.ib.chart.data.ReadOnlyXYDataset;

import feature.volatilitylab.base.CustomDate;

import java.util.List;
import java.util.Map;

import veldaren.wintab.WintabEvent;

/**
 * The data of a term structure chart: one series per date (maturity), each with an item per
 * contract of the structure. The items are shared by all series: item x has the same label (the
 * contract's identifier) in every series, so renderers and tooltips can compare series item by item.
 * A dataset is also the event that tells a chart's views that it is their new data.
 */
public interface TermStructSeriesDataset extends ReadOnlyXYDataset, WintabEvent {

    @Override
    default boolean isDataEvent() {
        return true;
    }

    /** Name of the dataset, shown in the tooltips. */
    String getName();

    /** The dates of the series, in series order. */
    List<CustomDate> getSeriesNames();

    /** The items shared by all series: labels and default values. */
    SeriesBase.SeriesData<?> getSeriesData();

    /** Number of items of the series of the date. */
    int getItemCount(CustomDate date);

    /** X value of item x of the series of the date, or null if it has none. */
    Number getX(CustomDate date, int x);

    /** Y value of item x of the series of the date, or null if it has none. */
    Number getY(CustomDate date, int x);

    /** True when item x is the item the series of the date shows as its own (e.g. its current contract). */
    boolean matchesLabelAt(CustomDate date, int x);

    /** Tooltip lines (label to value) describing item x of the series of the date. */
    Map<String, CharSequence> describeEntries(TermStructSeriesDataset ds, CustomDate date, int x);

    /** The x axis the dataset is drawn on; an empty one when the dataset keeps none. */
    default DomainContext getDomainContext() {
        return new DomainContext();
    }

    /**
     * X value of item x, the same in every series (e.g. the strike of an option item): the first
     * series giving one, else the item index.
     */
    default Long getStrike(int x) {
        for (CustomDate date : getSeriesNames()) {
            Number value = getX(date, x);
            if (value != null) {
                return value.longValue();
            }
        }
        return Long.valueOf(x);
    }

    /** The x axis of the dataset as its tooltips read it: its own domain, else an empty one in its time zone. */
    default TermStructDomain getDomain() {
        DomainContext context = getDomainContext();
        return context instanceof TermStructDomain ? (TermStructDomain) context : new TermStructDomain(context.getTimeZone());
    }

    /** The timestamp (x value) of item x: the first series giving one, else null. */
    default Long getTimestamp(int x) {
        for (CustomDate date : getSeriesNames()) {
            Number value = getX(date, x);
            if (value != null) {
                return value.longValue();
            }
        }
        return null;
    }

    /** Tooltip lines of item x of the series of the date, as describeEntries gives them. */
    default Map<String, CharSequence> toolTipValues(CustomDate date, int x) {
        return describeEntries(this, date, x);
    }

    @Override
    default Comparable<?> getSeriesKey(int series) {
        return getSeriesNames().get(series);
    }

    @Override
    default int getItemCount(int series) {
        return getItemCount(getSeriesNames().get(series));
    }

    @Override
    default double getXValue(int series, int item) {
        Number x = getX(getSeriesNames().get(series), item);
        return x == null ? Double.NaN : x.doubleValue();
    }

    @Override
    default double getYValue(int series, int item) {
        Number y = getY(getSeriesNames().get(series), item);
        return y == null ? Double.NaN : y.doubleValue();
    }
}
