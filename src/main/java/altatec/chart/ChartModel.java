package altatec.chart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tracks the data loads of one chart, each with a priority; the highest priority load is run first */
public class ChartModel {
    /** Priority of loads added without one */
    public static final int DEFAULT_PRIORITY = 0;

    private final Object context;
    private final Object xAxis;
    private final Object yAxis;
    private final Map<Object, Integer> pending = new LinkedHashMap<>();

    public ChartModel(Object context, Object xAxis, Object yAxis) {
        this.context = context;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    /** Tracks a load with the default priority */
    public synchronized void add(Object item) {
        add(item, DEFAULT_PRIORITY);
    }

    /** Tracks a load; a higher priority runs earlier */
    public synchronized void add(Object item, int priority) {
        pending.put(item, priority);
    }

    /** Stops tracking a load, true if it was tracked */
    public synchronized boolean remove(Object item) {
        return pending.remove(item) != null;
    }

    /** True while no load is tracked */
    public synchronized boolean isEmpty() {
        return pending.isEmpty();
    }

    /** The tracked loads, highest priority first */
    public synchronized List<Object> getPending() {
        List<Object> items = new ArrayList<>(pending.keySet());
        items.sort(Comparator.comparingInt((Object o) -> pending.get(o)).reversed());
        return items;
    }

    /** Runs the highest priority load if it is runnable */
    public void fireFirstIfNotEmpty() {
        List<Object> items = getPending();
        if (!items.isEmpty() && items.get(0) instanceof Runnable) {
            ((Runnable) items.get(0)).run();
        }
    }

    public Object getContext() {
        return context;
    }

    public Object getXAxis() {
        return xAxis;
    }

    public Object getYAxis() {
        return yAxis;
    }
}
