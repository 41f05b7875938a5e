package cybezo.historical.chart;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jfree.chart.ChartRenderingInfo;

import feature.mt.shared.history.Adjustments;

import talnozo.MarketRules;

import veldaren.wintab.WintabEventListener;

/**
 * The data of a fundamentals history chart: the entry types it can show and the ones shown, the
 * values of each entry by time, the price adjustments of the contract and the market rules its
 * prices are formatted with. Listeners hear a {@link HistoricalChartEvent} on every data change.
 */
public class HistoricalChartModel {

    private final List<HistoricalChartEntryType> entryTypes;
    private final List<HistoricalChartEntryType> displayedTypes = new CopyOnWriteArrayList<>();
    private final Map<HistoricalChartEntryType, NavigableMap<Long, Double>> entries = new LinkedHashMap<>();
    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Controller controller = new Controller();
    private volatile Adjustments adjustments = Adjustments.EMPTY;
    private volatile MarketRules settings;

    /** A model for the entry types; all of them are shown at first. */
    public HistoricalChartModel(List<HistoricalChartEntryType> entryTypes) {
        this.entryTypes = Collections.unmodifiableList(new ArrayList<>(entryTypes));
        this.displayedTypes.addAll(entryTypes);
    }

    /** Keeps the areas the chart was last laid out in and tells the layout listeners. */
    public static final class Controller {
        private final List<Runnable> layoutListeners = new CopyOnWriteArrayList<>();
        private Rectangle2D dataArea;
        private Rectangle2D chartArea;
        private ChartRenderingInfo renderingInfo;

        /** The chart was drawn in new areas; either may be null while unknown. */
        public void update(Rectangle2D dataArea, Rectangle2D chartArea, ChartRenderingInfo renderingInfo) {
            synchronized (this) {
                this.dataArea = dataArea == null ? null : (Rectangle2D) dataArea.clone();
                this.chartArea = chartArea == null ? null : (Rectangle2D) chartArea.clone();
                this.renderingInfo = renderingInfo;
            }
            for (Runnable listener : layoutListeners) {
                listener.run();
            }
        }

        public synchronized Rectangle2D getDataArea() {
            return dataArea;
        }

        public synchronized Rectangle2D getChartArea() {
            return chartArea;
        }

        public synchronized ChartRenderingInfo getRenderingInfo() {
            return renderingInfo;
        }

        public void addLayoutListener(Runnable listener) {
            layoutListeners.add(listener);
        }

        public void removeLayoutListener(Runnable listener) {
            layoutListeners.remove(listener);
        }
    }

    public Controller getController() {
        return controller;
    }

    /** The entry types the chart was built for. */
    public List<HistoricalChartEntryType> getEntryTypes() {
        return entryTypes;
    }

    /** The entry types currently shown, in chart order. */
    public List<HistoricalChartEntryType> getDisplayedEntryTypes() {
        return Collections.unmodifiableList(new ArrayList<>(displayedTypes));
    }

    /** Shows or hides an entry type of the chart. */
    public void setDisplayed(HistoricalChartEntryType type, boolean displayed) {
        boolean changed;
        synchronized (displayedTypes) {
            if (displayed) {
                changed = entryTypes.contains(type) && !displayedTypes.contains(type);
                if (changed) {
                    List<HistoricalChartEntryType> ordered = new ArrayList<>(displayedTypes);
                    ordered.add(type);
                    ordered.sort((a, b) -> entryTypes.indexOf(a) - entryTypes.indexOf(b));
                    displayedTypes.add(ordered.indexOf(type), type);
                }
            } else {
                changed = displayedTypes.remove(type);
            }
        }
        if (changed) {
            fire(type);
        }
    }

    /** The values of each entry type by time in epoch millis; a copy. */
    public synchronized Map<HistoricalChartEntryType, NavigableMap<Long, Double>> getEntries() {
        Map<HistoricalChartEntryType, NavigableMap<Long, Double>> copy = new LinkedHashMap<>();
        for (Map.Entry<HistoricalChartEntryType, NavigableMap<Long, Double>> e : entries.entrySet()) {
            copy.put(e.getKey(), Collections.unmodifiableNavigableMap(new TreeMap<>(e.getValue())));
        }
        return copy;
    }

    /** Replaces the values of an entry type. */
    public void setValues(HistoricalChartEntryType type, Map<Long, Double> values) {
        synchronized (this) {
            entries.put(type, new TreeMap<>(values));
        }
        fire(type);
    }

    /** Adds one value of an entry type. */
    public void addValue(HistoricalChartEntryType type, long time, double value) {
        synchronized (this) {
            entries.computeIfAbsent(type, t -> new TreeMap<>()).put(time, value);
        }
        fire(type);
    }

    /** Removes all values of all entries. */
    public void clear() {
        synchronized (this) {
            entries.clear();
        }
        fire(null);
    }

    /** The price adjustments of the charted contract; never null. */
    public Adjustments getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(Adjustments adjustments) {
        this.adjustments = adjustments == null ? Adjustments.EMPTY : adjustments;
        fire(HistoricalChartEntryType.STOCK_PRICE);
    }

    /** The market rules the chart's values are formatted with; null until the contract is known. */
    public MarketRules getSettings() {
        return settings;
    }

    public void setSettings(MarketRules settings) {
        this.settings = settings;
        fire(null);
    }

    public void addListener(WintabEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    private void fire(HistoricalChartEntryType type) {
        HistoricalChartEvent event = new HistoricalChartEvent(type);
        for (WintabEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
