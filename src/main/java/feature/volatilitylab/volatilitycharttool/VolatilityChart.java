package feature.volatilitylab.volatilitycharttool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jalrotor.models.Callback;

import jclient.Contract2;
import jclient.InstrumentState;

import solleza.data.ChartData;
import solleza.data.DataOrigin;

/**
 * A volatility chart view of one pivot contract. While subscribed it follows the pivot's market
 * state and, on each refresh, adds a point of the pivot's implied volatility and hands it to the
 * data source callbacks the view reads from.
 */
public abstract class VolatilityChart {

    private final String title;
    private final Contract2 pivotContract;
    private final Map<String, ? extends Callback<ChartData>> dataSource;
    private final List<ChartData> points = new ArrayList<>();
    private final Consumer<InstrumentState> stateListener = state -> refresh();
    private boolean subscribed;
    private boolean destroyed;

    protected VolatilityChart(String title, Contract2 pivotContract, Map<String, ? extends Callback<ChartData>> dataSource) {
        this.title = title;
        this.pivotContract = pivotContract != null ? pivotContract : Contract2.EMPTY;
        this.dataSource = dataSource != null ? dataSource : Collections.emptyMap();
    }

    /** The key of the data source this view publishes to. */
    protected abstract String getSourceKey();

    public String getTitle() {
        return title;
    }

    public Contract2 getPivotContract() {
        return pivotContract;
    }

    /** The market state of the pivot contract. */
    public InstrumentState getState() {
        return pivotContract.getState();
    }

    /** The points gathered so far, oldest first. */
    public synchronized List<ChartData> getPoints() {
        return new ArrayList<>(points);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** Starts following the pivot's market state; the current value is published at once. */
    public void subscribe() {
        if (subscribed || destroyed) {
            return;
        }
        subscribed = true;
        getState().addUpdateListener(stateListener);
        refresh();
    }

    /** Stops following the pivot's market state; the gathered points are kept. */
    public void desubscribe() {
        if (!subscribed) {
            return;
        }
        subscribed = false;
        getState().removeUpdateListener(stateListener);
    }

    /**
     * Adds a point for the pivot's current implied volatility, opening at the previous one, and
     * publishes it; nothing while the volatility is unknown or unchanged.
     */
    public void refresh() {
        if (destroyed) {
            return;
        }
        double vol = getState().getStatistics().getImpliedVolatility();
        if (Double.isNaN(vol) || vol >= Double.MAX_VALUE) {
            return;
        }
        Date now = new Date();
        ChartData point;
        synchronized (this) {
            // an unchanged volatility adds no point
            if (!points.isEmpty() && points.get(points.size() - 1).getClose() == vol) {
                return;
            }
            ChartData last = points.isEmpty() ? null : points.get(points.size() - 1);
            double open = last != null ? last.getClose() : vol;
            point = new ChartData(subscribed, open, vol, now, now, now, false, 0L, 0L, DataOrigin.calculated);
            points.add(point);
        }
        Callback<ChartData> target = dataSource.get(getSourceKey());
        if (target != null) {
            target.execute(point);
        }
    }

    /** Unsubscribes, drops the points and lets go of the data source callbacks. */
    public void destroy() {
        desubscribe();
        destroyed = true;
        synchronized (this) {
            points.clear();
        }
        for (Callback<ChartData> callback : dataSource.values()) {
            callback.dispose();
        }
    }
}
