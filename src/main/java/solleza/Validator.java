package solleza;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import solleza.misc.DataSeries;
import solleza.update.GraphUpdate;

/**
 * Checks the data requests of a chart session against its settings and keeps the definitions of
 * the requests in use, so each is made once and released when no longer needed.
 */
public class Validator {

    private final ChartConfig config;
    private final Set<Object> active = ConcurrentHashMap.newKeySet();
    private final Map<Object, SeriesHolder> holders = new ConcurrentHashMap<>();
    private final Map<String, MissingContractDetailsColumn> slots = new ConcurrentHashMap<>();
    private volatile long startTime = Long.MAX_VALUE;
    private volatile long endTime = Long.MAX_VALUE;
    /** Time of the latest data the session's queries delivered; Long.MAX_VALUE while none came. */
    private volatile long lastTime = Long.MAX_VALUE;
    private volatile boolean hideTimeZone;
    private volatile boolean showVolume = true;
    private volatile boolean showAverage = true;
    private final AdjustmentGroups events = new AdjustmentGroups();
    /** Settings of the chart the session draws (its graphs, markers and annotations); made on first use. */
    private volatile belvalio.chart.TwsChartSettings chartSettings;

    public Validator(Session session) {
        this.config = new ChartConfig(session);
    }

    public ChartConfig getConfig() {
        return config;
    }

    /** Start of the time window the session's data is checked against; Long.MAX_VALUE when unset. */
    public long getStartTime() {
        return startTime;
    }

    /** End of the time window; Long.MAX_VALUE when unset. */
    public long getEndTime() {
        return endTime;
    }

    /** Time of the latest data the session's queries delivered (epoch ms); Long.MAX_VALUE while none came. */
    public long getLastTime() {
        return lastTime;
    }

    /** Notes the time of the latest data delivered; Long.MAX_VALUE clears it. */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Settings of the chart the session draws; until set, new settings of the session's chart
     * window are made once and kept.
     */
    public synchronized belvalio.chart.TwsChartSettings getChartSettings() {
        if (chartSettings == null) {
            chartSettings = belvalio.chart.ChartSettingsFactory.create(jclient.ClientContext.getInstance().getChartSettings());
        }
        return chartSettings;
    }

    public synchronized void setChartSettings(belvalio.chart.TwsChartSettings chartSettings) {
        this.chartSettings = chartSettings;
    }

    /** Sets the time window the data is checked against; Long.MAX_VALUE leaves a bound unset. */
    public void setTimeWindow(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** True when times are shown without their time zone. */
    public boolean hidesTimeZone() {
        return hideTimeZone;
    }

    public void setHideTimeZone(boolean hideTimeZone) {
        this.hideTimeZone = hideTimeZone;
    }

    /** Marks the request definition in use; false when it already was. */
    public boolean validate(Object definition) {
        return definition != null && active.add(definition);
    }

    /** The request definition is no longer in use. */
    public void release(Object definition) {
        if (definition != null) {
            active.remove(definition);
        }
    }

    public boolean isActive(Object definition) {
        return definition != null && active.contains(definition);
    }

    /** True when bar tooltips show the volume. */
    public boolean showsVolume() {
        return showVolume;
    }

    public void setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
    }

    /** True when bar tooltips show the average price. */
    public boolean showsAverage() {
        return showAverage;
    }

    public void setShowAverage(boolean showAverage) {
        this.showAverage = showAverage;
    }

    /** The corporate events (dividends, splits) of the session's chart, by ex-date. */
    public AdjustmentGroups getEvents() {
        return events;
    }

    /**
     * The series registered under the key through {@link #setHolder}: the holder's preferred
     * series, else its alternate, else its default; null when the key has no holder.
     */
    public DataSeries getQuery(String key) {
        SeriesHolder holder = key == null ? null : holders.get(key);
        if (holder == null) {
            return null;
        }
        DataSeries series = holder.preferredSeries();
        if (series == null) {
            series = holder.alternateSeries();
        }
        return series != null ? series : holder.defaultSeries();
    }

    /** Registers the holder of the series of the series info. */
    public void setHolder(Object seriesInfo, SeriesHolder holder) {
        holders.put(seriesInfo, holder);
    }

    /** The holder of the series of the series info, registered with {@link #setHolder}. */
    public SeriesHolder holderFor(Object seriesInfo) {
        return holders.get(seriesInfo);
    }

    /** The series slot of the query id; an empty one, not kept, when the id has none. */
    public MissingContractDetailsColumn lookup(String queryId) {
        MissingContractDetailsColumn slot = queryId == null ? null : slots.get(queryId);
        return slot != null ? slot : new MissingContractDetailsColumn(queryId);
    }

    /**
     * The series slot kept under the key (a series key of a graph, or a query id), whose data is
     * the series the answers filled; an empty slot, not kept, when the key has none.
     */
    public MissingContractDetailsColumn getSeries(String key) {
        return lookup(key);
    }

    /** The series slot of the query id, made and kept on first use; a query without id gets a slot not kept. */
    public MissingContractDetailsColumn obtain(String queryId) {
        if (queryId == null) {
            return new MissingContractDetailsColumn(null);
        }
        return slots.computeIfAbsent(queryId, MissingContractDetailsColumn::new);
    }

    /** Drops the series slot of the query id. */
    public void discard(String queryId) {
        if (queryId != null) {
            slots.remove(queryId);
        }
    }

    private final List<Consumer<GraphUpdate>> updateListeners = new CopyOnWriteArrayList<>();
    private volatile GraphUpdate lastUpdate;

    /** The listener hears the graph updates submitted to the session. */
    public void addUpdateListener(Consumer<GraphUpdate> listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(Consumer<GraphUpdate> listener) {
        updateListeners.remove(listener);
    }

    /** A series of the session changed: the update is kept as the last one and told to the listeners. */
    public void submit(GraphUpdate update) {
        if (update == null) {
            return;
        }
        lastUpdate = update;
        for (Consumer<GraphUpdate> listener : updateListeners) {
            listener.accept(update);
        }
    }

    /** The last graph update submitted; null before the first. */
    public GraphUpdate getLastUpdate() {
        return lastUpdate;
    }
}
