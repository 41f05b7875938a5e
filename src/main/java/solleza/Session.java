package solleza;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import solleza.data.ChartData;

/**
 * Data session of a chart: what live updates are applied to. Each reload starts a new session id,
 * so updates still queued for the previous load can be recognised and dropped.
 */
public class Session {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String name;
    private volatile int sessionId = NEXT_ID.getAndIncrement();
    private volatile boolean live = true;
    private volatile boolean liveUpdates = true;
    private final List<Runnable> viewListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> dataListeners = new CopyOnWriteArrayList<>();

    public Session(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private Validator validator;

    /** The checks and settings of the session's data requests; made on first use. */
    public synchronized Validator getValidator() {
        if (validator == null) {
            validator = new Validator(this);
        }
        return validator;
    }

    private final SeriesRegistry seriesRegistry = new SeriesRegistry();

    /** The trackers of the session's series and the settings they follow. */
    public SeriesRegistry getSeriesRegistry() {
        return seriesRegistry;
    }

    public int getSessionId() {
        return sessionId;
    }

    /** Starts a new session, as when the chart's data is loaded again. */
    public void restart() {
        sessionId = NEXT_ID.getAndIncrement();
        live = true;
    }

    /** Whether the data shown is up to date with the market. */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean wantsLiveUpdates() {
        return liveUpdates;
    }

    public void setWantsLiveUpdates(boolean liveUpdates) {
        this.liveUpdates = liveUpdates;
    }

    /** Runs when the view must be repainted. */
    public void addViewListener(Runnable listener) {
        viewListeners.add(listener);
    }

    public void removeViewListener(Runnable listener) {
        viewListeners.remove(listener);
    }

    /** Runs when the data of every series changed. */
    public void addDataListener(Runnable listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(Runnable listener) {
        dataListeners.remove(listener);
    }

    public void refreshView() {
        for (Runnable listener : viewListeners) {
            listener.run();
        }
    }

    public void refreshAll() {
        for (Runnable listener : dataListeners) {
            listener.run();
        }
    }

    private volatile boolean dirty;
    private volatile ChartData lastBar;
    private volatile Date lastUpdate;

    /** Whether updates may be compared with the bars before them: the data is up to date. */
    public boolean isReady() {
        return live;
    }

    /**
     * Notes a bar the chart's validator took at the time; the session is dirty when the bar is new
     * or differs from the one it follows.
     */
    public void record(Validator chart, Date time, ChartData bar, ChartData previous) {
        if (bar == null || (chart != null && time != null && chart.getEndTime() != Long.MAX_VALUE
                && time.getTime() > chart.getEndTime())) {
            return;
        }
        lastBar = bar;
        lastUpdate = time;
        if (previous == null || previous.getTime() != bar.getTime() || previous.getClose() != bar.getClose()
                || previous.getHigh() != bar.getHigh() || previous.getLow() != bar.getLow()) {
            dirty = true;
        }
    }

    /** Repaints the view when bars were recorded since the last flush. */
    public void flush() {
        if (dirty) {
            refreshView();
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** The last bar recorded, null before the first. */
    public ChartData getLastBar() {
        return lastBar;
    }

    /** The time of the last bar recorded, null before the first. */
    public Date getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public String toString() {
        return "session[" + name + " #" + sessionId + (live ? " live" : "") + "]";
    }
}
