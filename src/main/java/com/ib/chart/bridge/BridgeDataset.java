package com.ib.chart.bridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jfree.data.xy.AbstractXYDataset;

import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.TimedText;

import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * Dataset that shows bar series of the chart data to the plots: each series is one of the added
 * bar series, x is the chart time of a bar, y its close, and open, high, low and volume come from
 * the bar. A change of any series is passed on to the dataset's change listeners.
 */
public class BridgeDataset extends AbstractXYDataset {

    private static final long serialVersionUID = 1L;

    private final List<BaseSeries> series = new ArrayList<>();
    private final transient ListDataListener changeForwarder = new ListDataListener() {
        @Override
        public void intervalAdded(ListDataEvent e) {
            fireDatasetChanged();
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
            fireDatasetChanged();
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            fireDatasetChanged();
        }
    };

    public BridgeDataset() {
    }

    public BridgeDataset(BaseSeries... initial) {
        for (BaseSeries s : initial) {
            addSeries(s);
        }
    }

    /** Adds a series at the end and listens to its changes. */
    public void addSeries(BaseSeries s) {
        if (s == null || series.contains(s)) {
            return;
        }
        series.add(s);
        s.addListDataListener(changeForwarder);
        fireDatasetChanged();
    }

    /** Removes the series and stops listening to it. */
    public boolean removeSeries(BaseSeries s) {
        if (!series.remove(s)) {
            return false;
        }
        s.removeListDataListener(changeForwarder);
        fireDatasetChanged();
        return true;
    }

    /** The bar series at the index, or null when there is none. */
    public BaseSeries getSeries(int index) {
        return index >= 0 && index < series.size() ? series.get(index) : null;
    }

    /** Same as {@link #getSeries(int)}. */
    public BaseSeries getBaseSeries(int index) {
        return getSeries(index);
    }

    /** Title of the series: the title of its settings, else their name, else its label. */
    public String getTitle(int index) {
        final BaseSeries s = getSeries(index);
        if (s == null) {
            return "";
        }
        final TwsGraphSettings settings = s.getSettings();
        if (settings != null) {
            if (settings.getTitle() != null && !settings.getTitle().isEmpty()) {
                return settings.getTitle();
            }
            return settings.getName();
        }
        return s.label() != null ? s.label() : "";
    }

    /** Time of the latest bar of the series, or {@link TimedText#EMPTY} when it has none. */
    public TimedText getTime(int index) {
        final BaseSeries s = getSeries(index);
        if (s == null || s.getItemCount() == 0) {
            return TimedText.EMPTY;
        }
        final long time = s.getTime(s.getItemCount() - 1);
        return new TimedText(CalendarDate.format(time), new Date(time));
    }

    /** Volume of the bar, or null when there is no such bar. */
    public Quantity getVolume(int index, int item) {
        final ChartData bar = barAt(index, item);
        return bar == null ? null : bar.getVolume();
    }

    private ChartData barAt(int index, int item) {
        final BaseSeries s = getSeries(index);
        if (s == null || item < 0 || item >= s.getItemCount()) {
            return null;
        }
        return s.getData(item);
    }

    @Override
    public int getSeriesCount() {
        return series.size();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Comparable getSeriesKey(int index) {
        final BaseSeries s = getSeries(index);
        return s == null || s.getKey() == null ? Integer.valueOf(index) : s.getKey();
    }

    @Override
    public int getItemCount(int index) {
        final BaseSeries s = getSeries(index);
        return s == null ? 0 : s.getItemCount();
    }

    @Override
    public Number getX(int index, int item) {
        return getXValue(index, item);
    }

    @Override
    public double getXValue(int index, int item) {
        final BaseSeries s = getSeries(index);
        return s == null || item < 0 || item >= s.getItemCount() ? Double.NaN : s.getTime(item);
    }

    @Override
    public Number getY(int index, int item) {
        return getCloseValue(index, item);
    }

    public Number getHigh(int index, int item) {
        return getHighValue(index, item);
    }

    public double getHighValue(int index, int item) {
        final ChartData bar = barAt(index, item);
        return bar == null ? Double.NaN : bar.getHigh();
    }

    public Number getLow(int index, int item) {
        return getLowValue(index, item);
    }

    public double getLowValue(int index, int item) {
        final ChartData bar = barAt(index, item);
        return bar == null ? Double.NaN : bar.getLow();
    }

    public Number getOpen(int index, int item) {
        return getOpenValue(index, item);
    }

    public double getOpenValue(int index, int item) {
        final ChartData bar = barAt(index, item);
        return bar == null ? Double.NaN : bar.getOpen();
    }

    public Number getClose(int index, int item) {
        return getCloseValue(index, item);
    }

    public double getCloseValue(int index, int item) {
        final ChartData bar = barAt(index, item);
        return bar == null ? Double.NaN : bar.getClose();
    }

    /** Volume of the bar as a number, NaN when unknown. */
    public double getVolumeValue(int index, int item) {
        final Quantity q = getVolume(index, item);
        return Quantity.isValid(q) ? q.doubleValue() : Double.NaN;
    }
}
